/*
 * Creates Customer entities, either blank or copied from another Customer and saved, and loads
 * them by key through the PersistenceManager passed to setManager. setManager must be called
 * before create(Object) or findByPrimaryKey, since both use the manager.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.PersistenceManager;

/**
 * This is a Factory for Customer objects.
 */
public class CustomerFactory implements org.dentaku.services.persistence.PersistenceFactory {
    PersistenceManager pm = null;

    public void setManager(PersistenceManager value) {
        this.pm = value;
    }

    public org.dentaku.services.persistence.ModelEntity create()
            throws org.dentaku.services.persistence.PersistenceException {
        return new Customer();
    }

    /**
     * Copies only the six simple fields and leaves the id and the invoice, login and address links
     * unset on the new object before it goes to saveOrUpdate. A src_bean that is not a Customer
     * fails the cast with ClassCastException.
     */
    public org.dentaku.services.persistence.ModelEntity create(Object src_bean)
            throws org.dentaku.services.persistence.PersistenceException {
        Customer src_customer = (Customer) src_bean;
        Customer s_customer = new Customer();
        s_customer.setCompanyName(src_customer.getCompanyName());
        s_customer.setEmail(src_customer.getEmail());
        s_customer.setFirstName(src_customer.getFirstName());
        s_customer.setLastName(src_customer.getLastName());
        s_customer.setPasswordHash(src_customer.getPasswordHash());
        s_customer.setPasswordHint(src_customer.getPasswordHint());
        pm.saveOrUpdate(s_customer);
        return s_customer;
    }

    private static Class customerClass;

    public org.dentaku.services.persistence.ModelEntity findByPrimaryKey(Serializable pk)
            throws org.dentaku.services.persistence.PersistenceException {
        // The Class is looked up by name on the first call and kept in the static field for every
        // later call.
        Class classOf = customerClass == null ? (customerClass = classForName("example.entity.Customer"))
                                              : customerClass;
        return (org.dentaku.services.persistence.ModelEntity) pm.load(classOf, pk);
    }

    static Class classForName(String classname) {
        try {
            return Class.forName(classname);
        } catch (ClassNotFoundException ex) {
            // this should never happen
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
