/*
 * Creates, copies and loads Login entities. create(src) and findByPrimaryKey use the
 * PersistenceManager that setManager must supply first.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class LoginFactory implements PersistenceFactory
{

  PersistenceManager pm = null;

  public void setManager(PersistenceManager pm)
  {
    this.pm = pm;
  }

  public ModelEntity create() throws PersistenceException
  {
    return new Login();
  }

  /**
   * Copies only the session dates and leaves id unset, then saves the copy before returning it. A
   * non-Login src fails the cast.
   */
  public ModelEntity create(Object src) throws PersistenceException
  {
    Login source = (Login) src;
    Login object = new Login();
    object.setSessionStarted(source.getSessionStarted());
    object.setSessionEnded(source.getSessionEnded());
    pm.saveOrUpdate(object);
    return object;
  }

  /**
   * Cached after the first lookup, so Class.forName runs once.
   */
  static Class loginClass;
  public ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException
  {
    return (ModelEntity) pm.load((loginClass != null ? loginClass : (loginClass = classForName("example.entity.Login"))), id);
  }

  static Class classForName(String className) {
    try{ return Class.forName(className); }
    catch(ClassNotFoundException exception){ throw new NoClassDefFoundError(exception.getMessage()); }
  }
}
