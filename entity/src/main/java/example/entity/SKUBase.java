/*
 * Holds SKU product data (name, description, weight, picture and price) with bean accessors,
 * writes all of it to a dom4j tree, and builds cached sample SKUs for tests. The sample builders
 * share static caches. The list from getTestClassMany starts with the same zero and one objects,
 * so changing any sample alters what later calls see.
 */
package example.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.dentaku.services.exception.XMLBeanException;
import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.XMLBean;
import org.dom4j.Element;

public abstract class SKUBase extends ModelEntity implements XMLBean
{

  protected Object id;
  protected String name;
  protected String description;
  /**
   * A primitive, so it defaults to 0.0 and can never be null; price, a BigDecimal, stays null
   * until it is set.
   */
  protected double shipWeight;
  protected String picture;


  protected BigDecimal price;
  
  /**
   * Appends an "SKU" child to el with all six properties, including shipWeight and price. Any
   * property or DOM error is rethrown as XMLBeanException.
   */
  public void getXML(Element el) throws XMLBeanException
  {
    try{
      Element elObj = el.addElement("SKU");
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "id", BeanUtils.getSimpleProperty(this,"id"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "name", BeanUtils.getSimpleProperty(this,"name"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "description", BeanUtils.getSimpleProperty(this,"description"));
      // BeanUtils.getSimpleProperty returns a String, so the double reaches addChild as text, for
      // example 0.0 for an unset weight.
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "shipWeight", BeanUtils.getSimpleProperty(this,"shipWeight"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "picture", BeanUtils.getSimpleProperty(this,"picture"));
      org.dentaku.services.persistence.XMLUtil.addChild (elObj, "price", BeanUtils.getSimpleProperty(this,"price"));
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

  public String getName()
  {
    return name;
  }

  public void setName(String newValue)
  {
    this.name = newValue;
  }

   public String getDescription()
  {
    return description;
  }

  public void setDescription(String newValue)
  {
    this.description = newValue;
  }

  public double getShipWeight()
  {
    return shipWeight;
  }

  public void setShipWeight(double newValue)
  {
    this.shipWeight = newValue;
  }

    public String getPicture()
  {
    return picture;
  }

  public void setPicture(String newValue)
  {
    this.picture = newValue;
  }

  public BigDecimal getPrice()
  {
    return price;
  }

  public void setPrice(BigDecimal newValue)
  {
    this.price = newValue;
  }
  
  private static SKU zeroObject;
  /**
   * Built once and cached. Sets id 0, name, description and picture, leaving shipWeight at 0.0 and
   * price null.
   */
  public static SKU getTestClassZero()
  {

    if (zeroObject == null)
    {
      zeroObject = new SKU();

      zeroObject.setId( new Long(0));

      zeroObject.setName("name");

      zeroObject.setDescription("description");

      zeroObject.setPicture("picture");
    }
    return zeroObject;
  }

  private static SKU oneObject;
  /**
   * Same fields as zero but with id 1. No sample built here, generated ones included, sets a price
   * or a weight.
   */
  public static SKU getTestClassOne()
  {

    if (oneObject == null)
    {
      oneObject = new SKU();

      oneObject.setId( new Long(1));

      oneObject.setName("name");

      oneObject.setDescription("description");

      oneObject.setPicture("picture");
    }
    return oneObject;
  }

  private static List oneCollection;
  /**
   * Wraps the cached one instance itself.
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
      // Final length equals getTestCollectionSize(). Slots 0 and 1 hold the cached samples, and
      // the loop adds fresh SKUs with ids 2 to size-1, such as 2, 3 and 4 when the size is 5. The
      // loop test calls getTestCollectionSize again each time and gets the same value.
      manyObject = new ArrayList(getTestCollectionSize());
      manyObject.add(getTestClassZero());
      manyObject.add(getTestClassOne());

      // add many objects (if desired)
      for (int i=2; i < getTestCollectionSize(); i++){
        SKU obj = new SKU();

        obj.setId( new Long(i));

        obj.setName("name");

        obj.setDescription("description");

        obj.setPicture("picture");

        manyObject.add(obj);
      }
    }
    return manyObject;
  }

  static Class skuClass;
  /**
   * Returns the hash of the SKU class name brought into 2..99, the same in every run.
   */
  public static int getTestCollectionSize()
  {
    // Example: a hash of -100 gives floorMod(-100, 98) = 96 and a size of 98. floorMod avoids the
    // negative remainder that % would give.
    return Math.floorMod((skuClass != null ? skuClass : (skuClass = classForName("example.entity.SKU"))).getName().hashCode(), 98) + 2;
  }

  /**
   * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError so the lookup can sit
   * inside an expression.
   */
  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }

}
