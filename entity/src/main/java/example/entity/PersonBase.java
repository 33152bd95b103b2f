/*
 * Holds a Person's contact and password fields plus a Customer link, writes part of them to a
 * dom4j tree, and builds cached sample Persons for tests. The samples share static state.
 * getTestClassMany starts with the cached zero and one objects. Every sample except zero points at
 * the single Customer returned by CustomerBase.getTestClassOne(), so they are linked through that
 * one reference.
 */
package example.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.exception.XMLBeanException;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.XMLBean;
import org.dom4j.Element;

public abstract class PersonBase extends ModelEntity implements XMLBean
{

  protected Object id;
  protected String email;
  protected String firstName;
  protected String lastName;
  protected String passwordHash;
  protected String passwordHint;

  /**
   * Appends a "Person" child to el with id, email and names. passwordHash, passwordHint and
   * customer are not written. Any property or DOM error is
   * rethrown as XMLBeanException.
   */
  public void getXML(Element el) throws XMLBeanException
  {
    try{
      Element elObj = el.addElement("Person");
      // Each value is read through its getter by property name, so a renamed getter fails here at
      // run time and comes back wrapped as XMLBeanException.
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "id", BeanUtils.getSimpleProperty(this,"id"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "email", BeanUtils.getSimpleProperty(this,"email"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "firstName", BeanUtils.getSimpleProperty(this,"firstName"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "lastName", BeanUtils.getSimpleProperty(this,"lastName"));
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

  public String getEmail()
  {
    return email;
  }

  public void setEmail(String newValue)
  {
    this.email = newValue;
  }

  public String getFirstName()
  {
    return firstName;
  }

  public void setFirstName(String newValue)
  {
    this.firstName = newValue;
  }

   public String getLastName()
  {
    return lastName;
  }

  public void setLastName(String newValue)
  {
    this.lastName = newValue;
  }

  public String getPasswordHash()
  {
    return passwordHash;
  }

  public void setPasswordHash(String newValue)
  {
    this.passwordHash = newValue;
  }

  public String getPasswordHint()
  {
    return passwordHint;
  }

  public void setPasswordHint(String newValue)
  {
    this.passwordHint = newValue;
  }

  /**
   * A single reference, not a collection. getTestClassZero leaves it null, while the one sample
   * and every generated sample share one Customer.
   */
  private Customer customer;

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  private static Person zeroObject;
  /**
   * Built once; the id is 0, each string equals its property name, and customer stays null, which
   * is what sets it apart from the one sample.
   */
  public static Person getTestClassZero()
  {

    if (zeroObject == null)
    {
      zeroObject = new Person();

      zeroObject.setId( new Long(0));

      zeroObject.setEmail("email");

      zeroObject.setFirstName("firstName");

      zeroObject.setLastName("lastName");

      zeroObject.setPasswordHash("passwordHash");

      zeroObject.setPasswordHint("passwordHint");
    }
    return zeroObject;
  }

  private static Person oneObject;
  /**
   * Same values as zero except id 1 and a Customer. Calling this also calls
   * CustomerBase.getTestClassOne().
   */
  public static Person getTestClassOne()
  {

    if (oneObject == null)
    {
      oneObject = new Person();

      oneObject.setId( new Long(1));

      oneObject.setEmail("email");

      oneObject.setFirstName("firstName");

      oneObject.setLastName("lastName");

      oneObject.setPasswordHash("passwordHash");

      oneObject.setPasswordHint("passwordHint");

      oneObject.setCustomer(CustomerBase.getTestClassOne());
    }
    return oneObject;
  }

  private static List oneCollection;
  /**
   * Holds the very instance getTestClassOne returns, not a copy.
   */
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
      // Capacity and final length both equal getTestCollectionSize(). Zero and one fill slots 0
      // and 1, and the loop adds ids 2 to size-1, so with a size of 5 the ids are 0, 1, 2, 3, 4.
      manyObject = new ArrayList(getTestCollectionSize());
      manyObject.add(getTestClassZero());
      manyObject.add(getTestClassOne());

      // add many objects (if desired)
      for (int i=2; i < getTestCollectionSize(); i++){
        Person obj = new Person();

        obj.setId( new Long(i));

        obj.setEmail("email");

        obj.setFirstName("firstName");

        obj.setLastName("lastName");

        obj.setPasswordHash("passwordHash");

        obj.setPasswordHint("passwordHint");

        obj.setCustomer(CustomerBase.getTestClassOne());

        manyObject.add(obj);
      }
    }
    return manyObject;
  }

  static Class personClass;
  /**
   * Returns the hash of the Person class name brought into 2..99, the same in every run.
   */
  public static int getTestCollectionSize()
  {
    // For instance, a name hash of 196 gives floorMod(196, 98) = 0 and a size of 2, the smallest,
    // so the loop in getTestClassMany adds nothing.
    return Math.floorMod((personClass != null ? personClass : (personClass = classForName("example.entity.Person"))).getName().hashCode(), 98) + 2;
  }

  /**
   * Converts ClassNotFoundException into an unchecked NoClassDefFoundError so the size lookup
   * stays a single expression.
   */
  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }

}
