/*
 * Creates Invoice entities, either blank or copied from another Invoice and saved, and loads them
 * by key through the PersistenceManager given to setManager. Without that call the manager is
 * null, and create(Object) and findByPrimaryKey throw NullPointerException.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.PersistenceManager;

/**
 * This is a Factory for Invoice objects.
 */
public class InvoiceFactory implements org.dentaku.services.persistence.PersistenceFactory {
    PersistenceManager pm = null;

    public void setManager(PersistenceManager value) {
        this.pm = value;
    }

    /**
     * Builds an unsaved Invoice without touching the manager, so it works even before setManager.
     */
    public org.dentaku.services.persistence.ModelEntity create()
            throws org.dentaku.services.persistence.PersistenceException {
        return new Invoice();
    }

    /**
     * Copies the three dates and three totals only and leaves the id and all links null, then
     * saves the copy and returns it rather than the source.
     */
    public org.dentaku.services.persistence.ModelEntity create(Object src_bean)
            throws org.dentaku.services.persistence.PersistenceException {
        Invoice src_invoice = (Invoice) src_bean;
        Invoice s_invoice = new Invoice();
        s_invoice.setTxnDate(src_invoice.getTxnDate());
        s_invoice.setDueDate(src_invoice.getDueDate());
        s_invoice.setShipDate(src_invoice.getShipDate());
        s_invoice.setTaxTotal(src_invoice.getTaxTotal());
        s_invoice.setSubTotal(src_invoice.getSubTotal());
        s_invoice.setTotal(src_invoice.getTotal());
        pm.saveOrUpdate(s_invoice);
        return s_invoice;
    }

    private static Class invoiceClass;

    public org.dentaku.services.persistence.ModelEntity findByPrimaryKey(Serializable pk)
            throws org.dentaku.services.persistence.PersistenceException {
        Class classOf = invoiceClass == null ? (invoiceClass = classForName("example.entity.Invoice"))
                                             : invoiceClass;
        return (org.dentaku.services.persistence.ModelEntity) pm.load(classOf, pk);
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so findByPrimaryKey needs no throws
     * clause for it.
     */
    static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            // this should never happen
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
