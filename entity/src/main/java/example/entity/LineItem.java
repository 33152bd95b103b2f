package example.entity;

import java.math.BigDecimal;

public class LineItem extends LineItemBase {

    /**
     * Sets amount to price times quantity.
     */
    public void calculate() {
        setAmount(getPrice().multiply(BigDecimal.valueOf(getQuantity())));
    }
}
