/*
 * Holds an invoice's dates and money totals plus links to a sales rep, customer, card, tax,
 * shipping method, two addresses, line items and card charges, and writes the dates and totals as
 * an Invoice XML element. getXML reads state back through the public getters by reflection, and
 * the abstract compute is left to the concrete Invoice class. The static getTestClass methods
 * build shared sample invoices on first use from the samples of related base classes. Customer and
 * LineItem are among these, and their own samples point back at these invoices.
 */
package example.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.persistence.XMLUtil;
import org.dom4j.Element;

/**
 * Invoice domain model super class.
 */
public abstract class InvoiceBase
     extends org.dentaku.services.persistence.ModelEntity
     implements org.dentaku.services.persistence.XMLBean {

    /**
     * Object-typed key; the samples store a Long equal to their list position.
     */
    protected Object id;

    protected Date txnDate;

    protected Date dueDate;

    protected Date shipDate;

    /**
     * The totals are stored as given; nothing in this class relates total to subTotal and
     * taxTotal.
     */
    protected BigDecimal taxTotal;

    protected BigDecimal subTotal;

    protected BigDecimal total;

    private Associate salesRep;

    private Address billAddress;

    private CreditCard creditCard;

    private Customer customer;

    private SalesTax salesTax;

    private Address shipAddress;

    private Collection lineItems;

    private Collection ccCharges;

    private ShippingMethod shippingMethod;

    public InvoiceBase() {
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
        // getSimpleProperty returns each value as a String made by BeanUtils' converters, so how
        // the Dates and BigDecimals appear depends on that conversion, not on this method. A
        // reflective failure is wrapped in XMLBeanException and leaves the already added Invoice
        // element under the parent with whatever children were written.
        try {
            Element el = el_parent.addElement("Invoice");
            XMLUtil.addChild(el, "id", BeanUtils.getSimpleProperty(this, "id"));
            XMLUtil.addChild(el, "txnDate", BeanUtils.getSimpleProperty(this, "txnDate"));
            XMLUtil.addChild(el, "dueDate", BeanUtils.getSimpleProperty(this, "dueDate"));
            XMLUtil.addChild(el, "shipDate", BeanUtils.getSimpleProperty(this, "shipDate"));
            XMLUtil.addChild(el, "taxTotal", BeanUtils.getSimpleProperty(this, "taxTotal"));
            XMLUtil.addChild(el, "subTotal", BeanUtils.getSimpleProperty(this, "subTotal"));
            XMLUtil.addChild(el, "total", BeanUtils.getSimpleProperty(this, "total"));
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

    public Date getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(Date newValue) {
        this.txnDate = newValue;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date newValue) {
        this.dueDate = newValue;
    }

    public Date getShipDate() {
        return shipDate;
    }

    public void setShipDate(Date newValue) {
        this.shipDate = newValue;
    }

    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public void setTaxTotal(BigDecimal newValue) {
        this.taxTotal = newValue;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal newValue) {
        this.subTotal = newValue;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal newValue) {
        this.total = newValue;
    }

    public Associate getSalesRep() {
        return salesRep;
    }

    public void setSalesRep(Associate newVal) {
        this.salesRep = newVal;
    }

    public Address getBillAddress() {
        return billAddress;
    }

    public void setBillAddress(Address newVal) {
        this.billAddress = newVal;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard newVal) {
        this.creditCard = newVal;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer newVal) {
        this.customer = newVal;
    }

    public SalesTax getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(SalesTax newVal) {
        this.salesTax = newVal;
    }

    public Address getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(Address newVal) {
        this.shipAddress = newVal;
    }

    public Collection getLineItems() {
        return lineItems;
    }

    public void setLineItems(Collection newVal) {
        this.lineItems = newVal;
    }

    public Collection getCcCharges() {
        return ccCharges;
    }

    public void setCcCharges(Collection newVal) {
        this.ccCharges = newVal;
    }

    public ShippingMethod getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(ShippingMethod newVal) {
        this.shippingMethod = newVal;
    }

    /**
     * Implemented by the concrete subclass; no method in this class calls it.
     */
    public abstract void compute();

    /**
     * Sample caches shared by every caller; each getter fills its field once.
     */
    private static Invoice zeroObject = null;
    private static Invoice oneObject = null;
    private static List oneCollection = null;
    private static List manyObject = null;

    /**
     * The id 0 sample carries only its id and two empty lists; the dates, totals and every
     * single-valued link stay null.
     */
    public static Invoice getTestClassZero() {
        if (null == zeroObject) {
            zeroObject = new Invoice();
            zeroObject.setId(new Long(0));
            zeroObject.setLineItems(new ArrayList(0));
            zeroObject.setCcCharges(new ArrayList(0));
        }
        return zeroObject;
    }

    /**
     * oneObject is set before the related samples are requested because two of them lead back
     * here. CustomerBase.getTestClassOne and LineItemBase.getTestClassOne both ask for this
     * invoice, find the field already non-null and receive this object mid-construction instead of
     * recursing without end.
     */
    public static Invoice getTestClassOne() {
        if (null == oneObject) {
            oneObject = new Invoice();
            oneObject.setId(new Long(1));
            oneObject.setSalesRep(AssociateBase.getTestClassOne());
            oneObject.setBillAddress(AddressBase.getTestClassOne());
            oneObject.setCreditCard(CreditCardBase.getTestClassOne());
            oneObject.setCustomer(CustomerBase.getTestClassOne());
            oneObject.setSalesTax(SalesTaxBase.getTestClassOne());
            oneObject.setShipAddress(AddressBase.getTestClassOne());
            oneObject.setLineItems(LineItemBase.getTestClassOneCollection());
            oneObject.setCcCharges(CreditCardChargeBase.getTestClassOneCollection());
            oneObject.setShippingMethod(ShippingMethodBase.getTestClassOne());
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
     * Returns getTestCollectionSize() invoices with ids 0 to size minus one; the first two are the
     * cached zero and one samples. Every invoice built in the loop gets the one cached list from
     * LineItemBase.getTestClassMany, so they all share a single line-item list. From index 1 on,
     * that list's items point at the id 1 invoice, not at the invoice that holds them.
     */
    public static List getTestClassMany() {
        if (null == manyObject) {
            manyObject = new ArrayList(getTestCollectionSize());
            manyObject.add(getTestClassZero());
            manyObject.add(getTestClassOne());
            for (int i = 2; i < getTestCollectionSize(); i++) {
                Invoice newObject = new Invoice();
                newObject.setId(new Long(i));
                newObject.setSalesRep(AssociateBase.getTestClassOne());
                newObject.setBillAddress(AddressBase.getTestClassOne());
                newObject.setCreditCard(CreditCardBase.getTestClassOne());
                newObject.setCustomer(CustomerBase.getTestClassOne());
                newObject.setSalesTax(SalesTaxBase.getTestClassOne());
                newObject.setShipAddress(AddressBase.getTestClassOne());
                newObject.setLineItems(LineItemBase.getTestClassMany());
                newObject.setCcCharges(CreditCardChargeBase.getTestClassMany());
                newObject.setShippingMethod(ShippingMethodBase.getTestClassOne());
                manyObject.add(newObject);
            }
        }
        return manyObject;
    }

    /**
     * floorMod keeps the result non-negative for a negative hash, so the size never falls below 2:
     * a hash of -100 gives 96 and a size of 98.
     */
    public static int getTestCollectionSize() {
        // Depends on the hash of the Invoice class name, the same in every run; lies in 2..99.
        return Math.floorMod(Invoice.class.getName().hashCode(), 98) + 2;
    }

}
