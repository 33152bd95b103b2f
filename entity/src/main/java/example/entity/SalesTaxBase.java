/*
 * Holds SalesTax data (tax name, authority name, state abbreviation) with links to a collection of
 * invoices and an authority Address. It writes the simple fields to a dom4j tree and builds cached
 * sample SalesTax objects for tests. The samples draw on other entities' samples: one uses
 * InvoiceBase's one-collection and AddressBase's one. Every generated sample shares
 * InvoiceBase.getTestClassMany() and the same Address, so these objects are linked by reference,
 * not copied.
 */
package example.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.exception.XMLBeanException;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.XMLBean;
import org.dom4j.Element;

public abstract class SalesTaxBase extends ModelEntity implements XMLBean
{

  protected Object id;
  protected String taxName;
  protected String authorityName;
  protected String stateAbbr;

  /**
   * Appends a "SalesTax" child with id, taxName, authorityName and stateAbbr. Invoices and
   * authorityAddress are not written, and any property or DOM error becomes an XMLBeanException.
   */
  public void getXML(Element el) throws XMLBeanException
  {
    try{
      Element elObj = el.addElement("SalesTax");
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "id", BeanUtils.getSimpleProperty(this,"id"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "taxName", BeanUtils.getSimpleProperty(this,"taxName"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "authorityName", BeanUtils.getSimpleProperty(this,"authorityName"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "stateAbbr", BeanUtils.getSimpleProperty(this,"stateAbbr"));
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

  public String getTaxName()
  {
    return taxName;
  }

  public void setTaxName(String newValue)
  {
    this.taxName = newValue;
  }

  public String getAuthorityName()
  {
    return authorityName;
  }

  public void setAuthorityName(String newValue)
  {
    this.authorityName = newValue;
  }

  public String getStateAbbr()
  {
    return stateAbbr;
  }

  public void setStateAbbr(String newValue)
  {
    this.stateAbbr = newValue;
  }

  /**
   * The setter stores the reference as given, so the caller's collection and this field are the
   * same object.
   */
  private Collection invoices;

  public Collection getInvoices()
  {
    return invoices;
  }

  public void setInvoices(Collection invoices)
  {
    this.invoices = invoices;
  }

  private Address authorityAddress;

  public Address getAuthorityAddress()
  {
    return authorityAddress;
  }

  public void setAuthorityAddress(Address authorityAddress)
  {
    this.authorityAddress = authorityAddress;
  }

  private static SalesTax zeroObject;
  /**
   * Cached after the first call. The id is 0, invoices is an empty ArrayList rather than null, and
   * authorityAddress is left null.
   */
  public static SalesTax getTestClassZero()
  {

    if (zeroObject == null)
    {
      zeroObject = new SalesTax();

      zeroObject.setId( new Long(0));

      zeroObject.setTaxName("taxName");

      zeroObject.setAuthorityName("authorityName");

      zeroObject.setStateAbbr("stateAbbr");

      zeroObject.setInvoices(new ArrayList(0));
    }
    return zeroObject;
  }

  private static SalesTax oneObject;
  /**
   * Calling this also calls the InvoiceBase and AddressBase sample builders, so their first use
   * can happen here.
   */
  public static SalesTax getTestClassOne()
  {

    if (oneObject == null)
    {
      oneObject = new SalesTax();

      oneObject.setId( new Long(1));

      oneObject.setTaxName("taxName");

      oneObject.setAuthorityName("authorityName");

      oneObject.setStateAbbr("stateAbbr");

      oneObject.setInvoices(InvoiceBase.getTestClassOneCollection());

      oneObject.setAuthorityAddress(AddressBase.getTestClassOne());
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
      // Length ends at getTestCollectionSize(). Slots 0 and 1 hold the cached zero and one, and
      // the loop adds ids 2 to size-1. Every added object gets the same invoice list and the same
      // Address instance.
      manyObject = new ArrayList(getTestCollectionSize());
      manyObject.add(getTestClassZero());
      manyObject.add(getTestClassOne());

      // add many objects (if desired)
      for (int i=2; i < getTestCollectionSize(); i++){
        SalesTax obj = new SalesTax();

        obj.setId( new Long(i));

        obj.setTaxName("taxName");

        obj.setAuthorityName("authorityName");

        obj.setStateAbbr("stateAbbr");

        obj.setInvoices(InvoiceBase.getTestClassMany());

        obj.setAuthorityAddress(AddressBase.getTestClassOne());

        manyObject.add(obj);
      }
    }
    return manyObject;
  }

  static Class salesTaxClass;
  /**
   * Returns the hash of the SalesTax class name brought into 2..99, the same in every run.
   */
  public static int getTestCollectionSize()
  {
    // Example: a hash of 99 gives floorMod(99, 98) = 1 and a size of 3, so getTestClassMany adds
    // just one generated object, with id 2.
    return Math.floorMod((salesTaxClass != null ? salesTaxClass : (salesTaxClass = classForName("example.entity.SalesTax"))).getName().hashCode(), 98) + 2;
  }

  /**
   * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked error.
   */
  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }

}
