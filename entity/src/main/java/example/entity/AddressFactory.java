/*
 * Creates, copies and loads Address entities through a PersistenceManager. That manager must be
 * set with setManager before create(Object) or findByPrimaryKey is called, since both use pm
 * directly.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class AddressFactory implements PersistenceFactory {

  PersistenceManager pm = null;

  public AddressFactory() { }

  public void setManager(PersistenceManager pm) {
        this.pm = pm;
  }

  /**
   * Returns a fresh, unsaved Address; only create(Object) hands its object to the manager.
   */
  public ModelEntity create() throws org.dentaku.services.persistence.PersistenceException {
        return new Address();
  }

  /**
   * Copies the scalar fields of src into a new Address and passes it to saveOrUpdate; id and
   * country are not copied. A src that is not an Address fails at the cast with
   * ClassCastException.
   */
  public ModelEntity create(Object src) throws org.dentaku.services.persistence.PersistenceException   {
      Address source = (Address)src;

      Address object = new Address();
      object.setDescription(source.getDescription());
      object.setName(source.getName());
      object.setAddress1(source.getAddress1());
      object.setAddress2(source.getAddress2());
      object.setAddress3(source.getAddress3());
      object.setCity(source.getCity());
      object.setState(source.getState());
      object.setPostalCode(source.getPostalCode());
      object.setVisible(source.getVisible());
      
      pm.saveOrUpdate(object);

      return object;
  }

  public ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException {
        // The Class object is resolved once and kept in addressClass for later lookups.
        return (ModelEntity)pm.load(addressClass != null ? addressClass : (addressClass = classForName("example.entity.Address")), id);
  }

  static Class addressClass = null;

  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
