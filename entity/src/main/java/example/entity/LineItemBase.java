/*
 * Holds a line item's quantity, ship date, amount and price with links to its SKU and Invoice, and
 * writes the simple fields as a LineItem XML element by reading its getters through reflection.
 * The abstract calculate is left to the concrete LineItem class. The static getTestClass methods
 * build shared sample items on first use. Their invoice is the InvoiceBase id 1 sample, which in
 * turn lists these items, so the fixtures of the two classes form a cycle.
 */
package example.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.persistence.XMLUtil;
import org.dom4j.Element;

/**
 * LineItem domain model super class.
 */
public abstract class LineItemBase
     extends org.dentaku.services.persistence.ModelEntity
     implements org.dentaku.services.persistence.XMLBean {

    protected Object id;

    /**
     * A primitive double, so it reads 0.0 rather than null when unset and getSimpleProperty never
     * sees null for it.
     */
    protected double quantity;

    protected Date shipDate;

    protected BigDecimal amount;

    protected BigDecimal price;

    private SKU sku;

    private Invoice invoice;

    public LineItemBase() {
    }

    /**
     * Converts this object to an XML element added under the given parent.
     *
     * @param el_parent
     *            the parent Node for the XML tree
     * @throws org.dentaku.services.exception.XMLBeanException
     *             which wraps error occurred
     */
    public void getXML(Element el_parent) throws org.dentaku.services.exception.XMLBeanException {
        // Children appear in the order of the calls below; a reflective failure surfaces as
        // XMLBeanException after the LineItem element has already been added to the parent.
        try {
            Element el = el_parent.addElement("LineItem");
            XMLUtil.addChild(el, "id", BeanUtils.getSimpleProperty(this, "id"));
            XMLUtil.addChild(el, "quantity", BeanUtils.getSimpleProperty(this, "quantity"));
            XMLUtil.addChild(el, "shipDate", BeanUtils.getSimpleProperty(this, "shipDate"));
            XMLUtil.addChild(el, "amount", BeanUtils.getSimpleProperty(this, "amount"));
            XMLUtil.addChild(el, "price", BeanUtils.getSimpleProperty(this, "price"));
        } catch (Exception ex) {
            throw new org.dentaku.services.exception.XMLBeanException("error creating DOM", ex);
        }
    }

    public void setXML(Element el) throws org.dentaku.services.exception.XMLBeanException {
    }

    public Object getId() {
        return id;
    }

    public void setId(Object newValue) {
        this.id = newValue;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double newValue) {
        this.quantity = newValue;
    }

    public Date getShipDate() {
        return shipDate;
    }

    public void setShipDate(Date newValue) {
        this.shipDate = newValue;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal newValue) {
        this.amount = newValue;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal newValue) {
        this.price = newValue;
    }

    public SKU getSku() {
        return sku;
    }

    public void setSku(SKU newVal) {
        this.sku = newVal;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice newVal) {
        this.invoice = newVal;
    }

    /**
     * Declared for the concrete subclass; nothing in this class calls it.
     */
    public abstract void calculate();

    private static LineItem zeroObject = null;
    private static LineItem oneObject = null;
    private static List oneCollection = null;
    private static List manyObject = null;

    public static LineItem getTestClassZero() {
        if (null == zeroObject) {
            zeroObject = new LineItem();
            zeroObject.setId(new Long(0));
        }
        return zeroObject;
    }

    /**
     * oneObject is assigned first so that InvoiceBase.getTestClassOne, which builds the invoice's
     * item list from getTestClassOneCollection, gets this object back instead of re-entering this
     * branch.
     */
    public static LineItem getTestClassOne() {
        if (null == oneObject) {
            oneObject = new LineItem();
            oneObject.setId(new Long(1));
            oneObject.setSku(SKUBase.getTestClassOne());
            oneObject.setInvoice(InvoiceBase.getTestClassOne());
        }
        return oneObject;
    }

    public static List getTestClassOneCollection() {
        if (null == oneCollection) {
            oneCollection = new ArrayList(1);
            oneCollection.add(getTestClassOne());
        }
        return oneCollection;
    }

    /**
     * Sizes the list with getTestCollectionSize(). Slot 0 is the id 0 sample with no SKU or
     * invoice, and every later item links to the single id 1 invoice sample, whatever invoice
     * later holds the list.
     */
    public static List getTestClassMany() {
        if (null == manyObject) {
            manyObject = new ArrayList(getTestCollectionSize());
            manyObject.add(getTestClassZero());
            manyObject.add(getTestClassOne());
            for (int i = 2; i < getTestCollectionSize(); i++) {
                LineItem newObject = new LineItem();
                newObject.setId(new Long(i));
                newObject.setSku(SKUBase.getTestClassOne());
                newObject.setInvoice(InvoiceBase.getTestClassOne());
                manyObject.add(newObject);
            }
        }
        return manyObject;
    }

    /**
     * With floorMod a negative hash such as -1 maps to 97 and a size of 99, the top of the range.
     */
    public static int getTestCollectionSize() {
        // Taken from the hash of the LineItem class name, the same in every run, and brought into
        // 2..99.
        return Math.floorMod(LineItem.class.getName().hashCode(), 98) + 2;
    }

}
