/*
 * Holds a country's name and abbreviation, writes them into a dom4j tree and supplies cached test
 * instances that the address fixtures also use. The test helpers build Country objects lazily into
 * static fields and return the same objects on later calls. getTestClassMany reuses the zero and
 * one instances and takes its length from getTestCollectionSize.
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

public abstract class CountryBase extends ModelEntity implements XMLBean {

    protected Object id;
    protected java.lang.String countryName;
    protected java.lang.String countryAbbr;

    public CountryBase() {
    }

    /**
     * Appends a Country element under el with id, countryName and countryAbbr children, each read
     * by property name through BeanUtils; any failure is wrapped in XMLBeanException.
     */
    public void getXML(Element el) throws XMLBeanException {
        try {
            Element beanElement = el.addElement("Country");
            XMLUtil.addChild(beanElement, "id", BeanUtils.getSimpleProperty(this, "id"));
            XMLUtil.addChild(beanElement, "countryName", BeanUtils.getSimpleProperty(this, "countryName"));
            XMLUtil.addChild(beanElement, "countryAbbr", BeanUtils.getSimpleProperty(this, "countryAbbr"));
        }
        catch(Exception e) {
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

    public java.lang.String getCountryName() {
        return this.countryName;
    }

    public void setCountryName(java.lang.String newValue) {
        this.countryName = newValue;
    }

    public java.lang.String getCountryAbbr() {
        return this.countryAbbr;
    }

    public void setCountryAbbr(java.lang.String newValue) {
        this.countryAbbr = newValue;
    }


  private static Country zeroObject = null;

  public static Country getTestClassZero() {
    if(zeroObject == null) {
        zeroObject = new Country();
        zeroObject.setId(new Long(0));
        zeroObject.setCountryName("countryName");
        zeroObject.setCountryAbbr("countryAbbr");

    }

    return zeroObject;
}

  private static Country oneObject = null;

  /**
   * The instance built here with id 1 is the one AddressBase attaches to its fixtures, so changing
   * it changes the country of those addresses too.
   */
  public static Country getTestClassOne() {
      if(oneObject == null) {
          oneObject = new Country();
          oneObject.setId(new Long(1));
          oneObject.setCountryName("countryName");
          oneObject.setCountryAbbr("countryAbbr");

      }

      return oneObject;
  }

    private static List oneCollection = null;

    /**
     * Returns a cached one-element list containing the same object as getTestClassOne.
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
     * Fills slots 0 and 1 with the cached fixtures and loops over ids 2 to size minus 1, so the
     * list length equals getTestCollectionSize; a size of 4 gives ids 0 to 3.
     */
    public static List getTestClassMany() {
        if(manyObject == null) {
            manyObject =  new ArrayList(getTestCollectionSize());
            manyObject.add(getTestClassZero());
            manyObject.add(getTestClassOne());

            for(int i=2; i< getTestCollectionSize(); i++) {
                Country obj = new Country();
                obj.setId(new Long(i));
                obj.setCountryName("countryName");
                obj.setCountryAbbr("countryAbbr");

                manyObject.add(obj);
            }
        }

        return manyObject;
    }

/*
   * The test size for Country.
   */
  static Class countryClass = null;

  /**
   * The hash of the Country class name, brought into 2..99, so it is the same in every run.
   */
  public static int getTestCollectionSize() {
      // floorMod yields 0..97 even when the hash is negative, and the added 2 makes room for the
      // two fixed fixtures.
      return Math.floorMod((countryClass != null ? countryClass : (countryClass = classForName("example.entity.Country"))).getName().hashCode(), 98) + 2;
  }

	/**
	 * Converts the checked lookup failure into NoClassDefFoundError so static callers need no
	 * throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
