/*
 * Holds a customer's contact and password fields plus links to invoices, logins and two addresses,
 * and writes the contact fields as a Customer XML element. getXML reads state back through the
 * public getters by reflection. The static getTestClass methods build sample customers on first
 * use, cache them and share them with every caller. These samples pull in related samples from the
 * Invoice, Login and Address bases, so the fixtures of these classes refer to one another.
 */
package example.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.persistence.XMLUtil;
import org.dom4j.Element;

/**
 * Customer domain model super class.
 */
public abstract class CustomerBase
     extends org.dentaku.services.persistence.ModelEntity
     implements org.dentaku.services.persistence.XMLBean {

    /**
     * Typed as Object so any key type fits; the samples below store a Long equal to their position
     * in the sample list.
     */
    protected Object id;

    protected String companyName;

    protected String email;

    protected String firstName;

    protected String lastName;

    protected String passwordHash;

    protected String passwordHint;

    private Collection invoices;

    private Collection logins;

    private Address billAddress;

    private Address shipAddress;

    public CustomerBase() {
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
        // Each value is read through BeanUtils.getSimpleProperty, which calls the public getter by
        // reflection and returns the value as a String, so a subclass that overrides a getter
        // changes what is written. The Customer element is added to the parent before any field is
        // read, so a reflective failure, wrapped below in XMLBeanException, leaves a partly filled
        // element under the parent.
        try {
            // The simple fields are written but for passwordHash and passwordHint, which stay out
            // of the XML, as do invoices, logins and both addresses.
            Element el = el_parent.addElement("Customer");
            XMLUtil.addChild(el, "id", BeanUtils.getSimpleProperty(this, "id"));
            XMLUtil.addChild(el, "companyName", BeanUtils.getSimpleProperty(this, "companyName"));
            XMLUtil.addChild(el, "email", BeanUtils.getSimpleProperty(this, "email"));
            XMLUtil.addChild(el, "firstName", BeanUtils.getSimpleProperty(this, "firstName"));
            XMLUtil.addChild(el, "lastName", BeanUtils.getSimpleProperty(this, "lastName"));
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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String newValue) {
        this.companyName = newValue;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String newValue) {
        this.email = newValue;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String newValue) {
        this.firstName = newValue;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String newValue) {
        this.lastName = newValue;
    }

    public String getPasswordHash() {
        return passwordHash;
    }

    public void setPasswordHash(String newValue) {
        this.passwordHash = newValue;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public void setPasswordHint(String newValue) {
        this.passwordHint = newValue;
    }

    public Collection getInvoices() {
        return invoices;
    }

    public void setInvoices(Collection newVal) {
        this.invoices = newVal;
    }

    public Collection getLogins() {
        return logins;
    }

    public void setLogins(Collection newVal) {
        this.logins = newVal;
    }

    public Address getBillAddress() {
        return billAddress;
    }

    public void setBillAddress(Address newVal) {
        this.billAddress = newVal;
    }

    public Address getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(Address newVal) {
        this.shipAddress = newVal;
    }

    /**
     * Fixture caches, each filled on first request and then returned as the same instance to every
     * later caller, so a test that changes a fixture changes it for all others.
     */
    private static Customer zeroObject = null;
    private static Customer oneObject = null;
    private static List oneCollection = null;
    private static List manyObject = null;

    /**
     * Sample with id 0: every string field holds its own property name, both collections are empty
     * and the addresses stay null.
     */
    public static Customer getTestClassZero() {
        if (null == zeroObject) {
            zeroObject = new Customer();
            zeroObject.setId(new Long(0));
            zeroObject.setCompanyName("companyName");
            zeroObject.setEmail("email");
            zeroObject.setFirstName("firstName");
            zeroObject.setLastName("lastName");
            zeroObject.setPasswordHash("passwordHash");
            zeroObject.setPasswordHint("passwordHint");
            zeroObject.setInvoices(new ArrayList(0));
            zeroObject.setLogins(new ArrayList(0));
        }
        return zeroObject;
    }

    /**
     * The static field is assigned before the related samples are fetched, which ends a cycle:
     * InvoiceBase.getTestClassOne asks for this customer in turn, finds oneObject already set and
     * gets back this object while it is still being filled.
     */
    public static Customer getTestClassOne() {
        if (null == oneObject) {
            oneObject = new Customer();
            oneObject.setId(new Long(1));
            oneObject.setCompanyName("companyName");
            oneObject.setEmail("email");
            oneObject.setFirstName("firstName");
            oneObject.setLastName("lastName");
            oneObject.setPasswordHash("passwordHash");
            oneObject.setPasswordHint("passwordHint");
            oneObject.setInvoices(InvoiceBase.getTestClassOneCollection());
            oneObject.setLogins(LoginBase.getTestClassOneCollection());
            oneObject.setBillAddress(AddressBase.getTestClassOne());
            oneObject.setShipAddress(AddressBase.getTestClassOne());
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
     * Builds getTestCollectionSize() customers with ids 0 to size minus one. Slots 0 and 1 are the
     * cached zero and one samples, and the rest are new objects. Every new customer receives the
     * list returned by InvoiceBase.getTestClassMany, which that class caches, so they all share
     * one invoice list.
     */
    public static List getTestClassMany() {
        if (null == manyObject) {
            manyObject = new ArrayList(getTestCollectionSize());
            manyObject.add(getTestClassZero());
            manyObject.add(getTestClassOne());
            // The bound is evaluated on each pass but never changes; with a size of 2 the body
            // never runs and the list holds just the two cached samples.
            for (int i = 2; i < getTestCollectionSize(); i++) {
                Customer newObject = new Customer();
                newObject.setId(new Long(i));
                newObject.setCompanyName("companyName");
                newObject.setEmail("email");
                newObject.setFirstName("firstName");
                newObject.setLastName("lastName");
                newObject.setPasswordHash("passwordHash");
                newObject.setPasswordHint("passwordHint");
                newObject.setInvoices(InvoiceBase.getTestClassMany());
                newObject.setLogins(LoginBase.getTestClassMany());
                newObject.setBillAddress(AddressBase.getTestClassOne());
                newObject.setShipAddress(AddressBase.getTestClassOne());
                manyObject.add(newObject);
            }
        }
        return manyObject;
    }

    /**
     * Math.floorMod keeps the remainder non-negative even for a negative hash: a hash of -5 gives
     * 93 and a size of 95, where the % operator would give -5 and a size of -3.
     */
    public static int getTestCollectionSize() {
        // The size comes from the hash of the Customer class name, the same in every run, and lies
        // in 2..99.
        return Math.floorMod(Customer.class.getName().hashCode(), 98) + 2;
    }

}
