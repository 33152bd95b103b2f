/*
 * Builds LineItem entities for the persistence layer: create() returns a bare, unsaved instance,
 * create(src) copies an existing one and saves it, and findByPrimaryKey loads by id. create(src)
 * and findByPrimaryKey both use the PersistenceManager given to setManager, so setManager must be
 * called first or pm is null.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class LineItemFactory implements PersistenceFactory
{

  PersistenceManager pm = null;

  public void setManager(PersistenceManager pm)
  {
    this.pm = pm;
  }

  public ModelEntity create() throws PersistenceException
  {
    return new LineItem();
  }

  /**
   * Copies quantity, shipDate, amount and price but not id, then saves the new object. A src that
   * is not a LineItem throws ClassCastException.
   */
  public ModelEntity create(Object src) throws PersistenceException
  {
    LineItem source = (LineItem) src;
    LineItem object = new LineItem();
    object.setQuantity(source.getQuantity());
    object.setShipDate(source.getShipDate());
    object.setAmount(source.getAmount());
    object.setPrice(source.getPrice());
    pm.saveOrUpdate(object);
    return object;
  }

  /**
   * Resolved on the first findByPrimaryKey call and reused after that.
   */
  static Class lineItemClass;
  public ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException
  {
    return (ModelEntity) pm.load((lineItemClass != null ? lineItemClass : (lineItemClass = classForName("example.entity.LineItem"))), id);
  }

  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }
}
