/*
 * Creates, copies and loads Person entities. create() needs no manager, but create(src) and
 * findByPrimaryKey use the PersistenceManager set through setManager, which must be called first
 * or pm is null.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class PersonFactory implements PersistenceFactory
{

  PersistenceManager pm = null;

  public void setManager(PersistenceManager pm)
  {
    this.pm = pm;
  }

  public ModelEntity create() throws PersistenceException
  {
    return new Person();
  }

  /**
   * Copies email, both names and both password fields into a new Person, leaves id and customer
   * unset, then saves it. A non-Person src throws ClassCastException.
   */
  public ModelEntity create(Object src) throws PersistenceException
  {
    Person source = (Person) src;
    Person object = new Person();
    object.setEmail(source.getEmail());
    object.setFirstName(source.getFirstName());
    object.setLastName(source.getLastName());
    object.setPasswordHash(source.getPasswordHash());
    object.setPasswordHint(source.getPasswordHint());
    pm.saveOrUpdate(object);
    return object;
  }

  /**
   * Filled on the first lookup and reused afterwards.
   */
  static Class personClass;
  public ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException
  {
    return (ModelEntity) pm.load((personClass != null ? personClass : (personClass = classForName("example.entity.Person"))), id);
  }

  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }
}
