/*
 * Makes, copies and loads SKU entities through the PersistenceManager passed to setManager, which
 * create(src) and findByPrimaryKey need set first. create() on its own builds an unsaved SKU.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class SKUFactory implements PersistenceFactory
{

  PersistenceManager pm = null;

  public void setManager(PersistenceManager pm)
  {
    this.pm = pm;
  }

  public ModelEntity create() throws PersistenceException
  {
    return new SKU();
  }

  /**
   * Copies every SKU property except id, then saves the new object. src must be an SKU or the cast
   * fails.
   */
  public ModelEntity create(Object src) throws PersistenceException
  {
    SKU source = (SKU) src;
    SKU object = new SKU();
    object.setName(source.getName());
    object.setDescription(source.getDescription());
    object.setShipWeight(source.getShipWeight());
    object.setPicture(source.getPicture());
    object.setPrice(source.getPrice());
    pm.saveOrUpdate(object);
    return object;
  }

  /**
   * Resolved once, on the first findByPrimaryKey call.
   */
  static Class skuClass;
  public ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException
  {
    return (ModelEntity) pm.load((skuClass != null ? skuClass : (skuClass = classForName("example.entity.SKU"))), id);
  }

  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }
}
