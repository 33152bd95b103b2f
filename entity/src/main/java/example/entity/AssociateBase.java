/*
 * Holds only an id for an associate entity, writes it into a dom4j tree and supplies cached test
 * instances. The test helpers create Associate objects lazily, store them in static fields and
 * hand out the same instances on every call. The many-list reuses the zero and one objects and
 * takes its length from getTestCollectionSize.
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

public abstract class AssociateBase extends ModelEntity implements XMLBean {

    protected Object id;

    public AssociateBase() {
    }

    /**
     * Adds one Associate element under el with a single id child read through BeanUtils; any
     * failure is rethrown as XMLBeanException with the cause attached.
     */
    public void getXML(Element el) throws XMLBeanException {
        try {
            Element beanElement = el.addElement("Associate");
            XMLUtil.addChild(beanElement, "id", BeanUtils.getSimpleProperty(this, "id"));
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

  private static Associate zeroObject = null;

  /**
   * Lazily creates an Associate with id 0, then returns that same instance on every call.
   */
  public static Associate getTestClassZero() {
    if(zeroObject == null) {
        zeroObject = new Associate();
        zeroObject.setId(new Long(0));
    }

    return zeroObject;
}

  private static Associate oneObject = null;

  public static Associate getTestClassOne() {
      if(oneObject == null) {
          oneObject = new Associate();
          oneObject.setId(new Long(1));
      }

      return oneObject;
  }

    private static List oneCollection = null;

    public static List getTestClassOneCollection() {
        if(oneCollection == null) {
            oneCollection =  new ArrayList(1);
            oneCollection.add(getTestClassOne());
        }

        return oneCollection;
    }

    private static List manyObject = null;

    /**
     * The list length equals getTestCollectionSize: slots 0 and 1 hold the cached fixtures and the
     * loop adds ids 2 to size minus 1, so a size of 3 yields ids 0, 1, 2.
     */
    public static List getTestClassMany() {
        if(manyObject == null) {
            manyObject =  new ArrayList(getTestCollectionSize());
            manyObject.add(getTestClassZero());
            manyObject.add(getTestClassOne());

            for(int i=2; i< getTestCollectionSize(); i++) {
                Associate obj = new Associate();
                obj.setId(new Long(i));

                manyObject.add(obj);
            }
        }

        return manyObject;
    }

/*
   * The test size for Associate.
   */
  static Class associateClass = null;

  /**
   * The hash of the Associate class name, brought into 2..99, so it is the same in every run.
   */
  public static int getTestCollectionSize() {
      // floorMod keeps the remainder in 0..97 even for a negative hash, and adding 2 guarantees
      // room for the two fixed fixtures.
      return Math.floorMod((associateClass != null ? associateClass : (associateClass = classForName("example.entity.Associate"))).getName().hashCode(), 98) + 2;
  }

	/**
	 * Wraps the checked lookup failure in an unchecked Error so callers need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
