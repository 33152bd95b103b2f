/*
 * Holds the persistent fields of an address together with its country, writes them into a dom4j
 * tree, and supplies fixed test instances. getXML appends one element per call and fills it from
 * the bean getters through BeanUtils. The static test helpers build Address instances lazily and
 * cache them in static fields, so every caller shares the same objects. The many-list reuses the
 * zero and one objects and sizes itself with getTestCollectionSize. Country test data comes from
 * CountryBase, so both fixture sets share the same cached Country.
 */
package example.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.exception.XMLBeanException;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.XMLBean;
import org.dentaku.services.persistence.XMLUtil;
import org.dom4j.Element;

/**
 * Abstract, so the concrete Address subclass is what the test helpers instantiate; the protected
 * fields are open to that subclass, while country is reachable only through its accessors.
 */
public abstract class AddressBase extends ModelEntity implements XMLBean {

    protected Object id;
    protected java.lang.String description;
    protected java.lang.String name;
    protected java.lang.String address1;
    protected java.lang.String address2;
    protected java.lang.String address3;
    protected java.lang.String city;
    protected java.lang.String state;
    protected java.lang.String postalCode;
    protected boolean visible;
    private Country country;

    public AddressBase() {
    }

    /**
     * Appends a new Address element under el and adds one child per scalar property, each read by
     * name through its public getter and turned into a string by BeanUtils; the country reference
     * is not written. Calling it twice on the same parent yields two Address elements.
     */
    public void getXML(Element el) throws XMLBeanException {
        try {
            Element beanElement = el.addElement("Address");
            XMLUtil.addChild(beanElement, "id", BeanUtils.getSimpleProperty(this, "id"));
            XMLUtil.addChild(beanElement, "description", BeanUtils.getSimpleProperty(this, "description"));
            XMLUtil.addChild(beanElement, "name", BeanUtils.getSimpleProperty(this, "name"));
            XMLUtil.addChild(beanElement, "address1", BeanUtils.getSimpleProperty(this, "address1"));
            XMLUtil.addChild(beanElement, "address2", BeanUtils.getSimpleProperty(this, "address2"));
            XMLUtil.addChild(beanElement, "address3", BeanUtils.getSimpleProperty(this, "address3"));
            XMLUtil.addChild(beanElement, "city", BeanUtils.getSimpleProperty(this, "city"));
            XMLUtil.addChild(beanElement, "state", BeanUtils.getSimpleProperty(this, "state"));
            XMLUtil.addChild(beanElement, "postalCode", BeanUtils.getSimpleProperty(this, "postalCode"));
            XMLUtil.addChild(beanElement, "visible", BeanUtils.getSimpleProperty(this, "visible"));
        }
        catch(Exception e) {
            // Any reflection or DOM failure from the calls above is wrapped with its cause, so
            // callers only need to handle XMLBeanException.
            throw new XMLBeanException("error creating DOM", e);
        }
    }

    public void setXML(Element el) throws XMLBeanException {
        
    }

    public java.lang.Object getId() {
        return this.id;
    }

    public void setId(java.lang.Object newValue) {
        this.id = newValue;
    }

    public java.lang.String getDescription() {
        return this.description;
    }

    public void setDescription(java.lang.String newValue) {
        this.description = newValue;
    }

    public java.lang.String getName() {
        return this.name;
    }

    public void setName(java.lang.String newValue) {
        this.name = newValue;
    }

    public java.lang.String getAddress1() {
        return this.address1;
    }

    public void setAddress1(java.lang.String newValue) {
        this.address1 = newValue;
    }

    public java.lang.String getAddress2() {
        return this.address2;
    }

    public void setAddress2(java.lang.String newValue) {
        this.address2 = newValue;
    }

    public java.lang.String getAddress3() {
        return this.address3;
    }

    public void setAddress3(java.lang.String newValue) {
        this.address3 = newValue;
    }

    public java.lang.String getCity() {
        return this.city;
    }

    public void setCity(java.lang.String newValue) {
        this.city = newValue;
    }

    public java.lang.String getState() {
        return this.state;
    }

    public void setState(java.lang.String newValue) {
        this.state = newValue;
    }

    public java.lang.String getPostalCode() {
        return this.postalCode;
    }

    public void setPostalCode(java.lang.String newValue) {
        this.postalCode = newValue;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setVisible(boolean newValue) {
        this.visible = newValue;
    }

    public Country getCountry() {
        return this.country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }


  private static Address zeroObject = null;

  /**
   * Lazily builds one Address with id 0 and placeholder strings, leaving country null and visible
   * false; later calls return the same instance, so a change made by one test is seen by every
   * later caller.
   */
  public static Address getTestClassZero() {
    if(zeroObject == null) {
        zeroObject = new Address();
        zeroObject.setId(new Long(0));
        zeroObject.setDescription("description");
        zeroObject.setName("name");
        zeroObject.setAddress1("address1");
        zeroObject.setAddress2("address2");
        zeroObject.setAddress3("address3");
        zeroObject.setCity("city");
        zeroObject.setState("state");
        zeroObject.setPostalCode("postalCode");

    }

    return zeroObject;
}

  private static Address oneObject = null;

  /**
   * Same pattern with id 1, but this instance also points at the shared Country fixture from
   * CountryBase.getTestClassOne.
   */
  public static Address getTestClassOne() {
      if(oneObject == null) {
          oneObject = new Address();
          oneObject.setId(new Long(1));
          oneObject.setDescription("description");
          oneObject.setName("name");
          oneObject.setAddress1("address1");
          oneObject.setAddress2("address2");
          oneObject.setAddress3("address3");
          oneObject.setCity("city");
          oneObject.setState("state");
          oneObject.setPostalCode("postalCode");
          oneObject.setCountry(CountryBase.getTestClassOne());

      }

      return oneObject;
  }

    private static List oneCollection = null;

    /**
     * A cached one-element list holding the very object getTestClassOne returns.
     */
    public static List getTestClassOneCollection() {
        if(oneCollection == null) {
            oneCollection =  new ArrayList(1);
            oneCollection.add(getTestClassOne());
        }

        return oneCollection;
    }

    private static List manyObject = null;

    /**
     * Builds a list whose length equals getTestCollectionSize: the zero and one fixtures take
     * slots 0 and 1, and the loop fills ids 2 up to size minus 1. For example, with a size of 5
     * the ids are 0, 1, 2, 3, 4, and every entry except the zero object refers to the same
     * Country.
     */
    public static List getTestClassMany() {
        if(manyObject == null) {
            manyObject =  new ArrayList(getTestCollectionSize());
            manyObject.add(getTestClassZero());
            manyObject.add(getTestClassOne());

            // The bound is re-read on each pass, but after the first call it only reads the cached
            // Class, so it stays constant.
            for(int i=2; i< getTestCollectionSize(); i++) {
                Address obj = new Address();
                obj.setId(new Long(i));
                obj.setDescription("description");
                obj.setName("name");
                obj.setAddress1("address1");
                obj.setAddress2("address2");
                obj.setAddress3("address3");
                obj.setCity("city");
                obj.setState("state");
                obj.setPostalCode("postalCode");
                obj.setCountry(CountryBase.getTestClassOne());

                manyObject.add(obj);
            }
        }

        return manyObject;
    }

/*
   * The test size for Address.
   */
  static Class addressClass = null;

  /**
   * Taken from the hash of the class name, which is the same in every run, so the result lies
   * between 2 and 99 and the list holds that many. The Class is looked up on first use and then
   * cached.
   */
  public static int getTestCollectionSize() {
      // floorMod keeps the remainder non-negative even when hashCode is negative; a hash of -5,
      // for instance, gives 93 and then 95, where % would give -5 and then -3.
      return Math.floorMod((addressClass != null ? addressClass : (addressClass = classForName("example.entity.Address"))).getName().hashCode(), 98) + 2;
  }

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
	 * the static helpers can call it without declaring an exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
