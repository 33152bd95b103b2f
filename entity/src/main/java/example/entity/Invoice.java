package example.entity;

import java.math.BigDecimal;
import java.util.Iterator;

public class Invoice extends InvoiceBase {

    /**
     * Calculates each line item, sets subTotal to the sum of their amounts and total to subTotal
     * plus taxTotal, which stays as set (none counts as zero).
     */
    public void compute() {
        BigDecimal sum = BigDecimal.ZERO;
        for (Iterator items = getLineItems().iterator(); items.hasNext();) {
            LineItem item = (LineItem) items.next();
            item.calculate();
            sum = sum.add(item.getAmount());
        }
        setSubTotal(sum);
        setTotal(getTaxTotal() == null ? sum : sum.add(getTaxTotal()));
    }
}
