/*
 * Creates and loads Associate entities through a PersistenceManager that setManager must supply
 * before create(Object) or findByPrimaryKey runs.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class AssociateFactory implements PersistenceFactory {

  PersistenceManager pm = null;

  public AssociateFactory() { }

  public void setManager(PersistenceManager pm) {
        this.pm = pm;
  }

  public ModelEntity create() throws org.dentaku.services.persistence.PersistenceException {
        return new Associate();
  }

  /**
   * Checks src only by casting, so anything but an Associate fails with ClassCastException; a new,
   * empty Associate with no id copied is then passed to saveOrUpdate and returned.
   */
  public ModelEntity create(Object src) throws org.dentaku.services.persistence.PersistenceException   {
      Associate source = (Associate)src;

      Associate object = new Associate();
      
      pm.saveOrUpdate(object);

      return object;
  }

  public ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException {
        // Resolves the Associate Class once, caches it in associateClass, then loads by id through
        // the manager.
        return (ModelEntity)pm.load(associateClass != null ? associateClass : (associateClass = classForName("example.entity.Associate")), id);
  }

  static Class associateClass = null;

  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
