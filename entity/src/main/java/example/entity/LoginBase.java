/*
 * Holds a Login's id and session start and end dates with bean accessors, writes them into a dom4j
 * tree, and builds cached sample Logins for tests. The sample builders share static caches.
 * getTestClassMany reuses the zero and one instances and takes its length from
 * getTestCollectionSize. Later calls return the same objects, so a test that changes a sample
 * changes it for every caller.
 */
package example.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.exception.XMLBeanException;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.XMLBean;
import org.dom4j.Element;

public abstract class LoginBase extends ModelEntity implements XMLBean
{

  protected Object id;
  protected Date sessionStarted;
  protected Date sessionEnded;

  /**
   * Appends a "Login" child to el with id, sessionStarted and sessionEnded. Any failure while reading a
   * property or adding a child becomes an XMLBeanException.
   */
  public void getXML(Element el) throws XMLBeanException
  {
    try{
      Element elObj = el.addElement("Login");
      // BeanUtils reads each value through its public getter by property name, so a renamed getter
      // fails here at run time, not at compile time.
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "id", BeanUtils.getSimpleProperty(this,"id"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "sessionStarted", BeanUtils.getSimpleProperty(this,"sessionStarted"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "sessionEnded", BeanUtils.getSimpleProperty(this,"sessionEnded"));
    }catch(Exception e){
      throw new org.dentaku.services.exception.XMLBeanException("error creating DOM", e);
    }
  }

  public void setXML(Element el) throws XMLBeanException
  {
  }

  public Object getId()
  {
    return id;
  }

  public void setId(Object newValue)
  {
    this.id = newValue;
  }

  public Date getSessionStarted()
  {
    return sessionStarted;
  }

  public void setSessionStarted(Date newValue)
  {
    this.sessionStarted = newValue;
  }

  public Date getSessionEnded()
  {
    return sessionEnded;
  }

  public void setSessionEnded(Date newValue)
  {
    this.sessionEnded = newValue;
  }

  /**
   * Built on the first call and returned as the same instance afterwards. Only the id, 0, is set,
   * so both dates stay null.
   */
  private static Login zeroObject;
  public static Login getTestClassZero()
  {

    if (zeroObject == null)
    {
      zeroObject = new Login();

      zeroObject.setId( new Long(0));

    }
    return zeroObject;
  }

  private static Login oneObject;
  public static Login getTestClassOne()
  {

    if (oneObject == null)
    {
      oneObject = new Login();

      oneObject.setId( new Long(1));

    }
    return oneObject;
  }

  private static List oneCollection;
  public static List getTestClassOneCollection()
  {


    if (oneCollection == null)
    {
      oneCollection = new ArrayList(1);
      oneCollection.add(getTestClassOne());

    }
    return oneCollection;
  }

  private static List manyObject;
  public static List getTestClassMany()
  {


    if (manyObject == null)
    {
      // The list ends with getTestCollectionSize() entries. Slots 0 and 1 hold the cached samples,
      // and the loop adds ids 2 up to size-1, so a size of 2 adds nothing.
      manyObject = new ArrayList(getTestCollectionSize());
      manyObject.add(getTestClassZero());
      manyObject.add(getTestClassOne());

      // add many objects (if desired)
      for (int i=2; i < getTestCollectionSize(); i++){
        Login obj = new Login();

        obj.setId( new Long(i));

        manyObject.add(obj);
      }
    }
    return manyObject;
  }

  static Class loginClass;
  /**
   * Takes the hash of the Login class name, the same in every run, and brings it into 2..99.
   */
  public static int getTestCollectionSize()
  {
    // Example: a hash of -5 gives floorMod(-5, 98) = 93, plus 2 is 95. floorMod keeps a negative
    // hash in range, where % would give a negative result.
    return Math.floorMod((loginClass != null ? loginClass : (loginClass = classForName("example.entity.Login"))).getName().hashCode(), 98) + 2;
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so getTestCollectionSize
   * needs no throws clause.
   */
  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }

}
