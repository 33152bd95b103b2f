/*
 * Creates, copies, loads and queries Country entities through a PersistenceManager that setManager
 * must provide before any method other than create() is called.
 */
package example.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.type.Type;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class CountryFactory implements PersistenceFactory {

  PersistenceManager pm = null;

  public CountryFactory() { }

  public void setManager(PersistenceManager pm) {
        this.pm = pm;
  }

  public ModelEntity create() throws org.dentaku.services.persistence.PersistenceException {
        return new Country();
  }

  /**
   * Copies name and abbreviation from src into a new Country, which saveOrUpdate then receives; id
   * is not copied, and a src that is not a Country fails at the cast.
   */
  public ModelEntity create(Object src) throws org.dentaku.services.persistence.PersistenceException   {
      Country source = (Country)src;

      Country object = new Country();
      object.setCountryName(source.getCountryName());
      object.setCountryAbbr(source.getCountryAbbr());

      pm.saveOrUpdate(object);

      return object;
  }

  public ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException {
        // The Country Class is resolved once and cached in countryClass.
        return (ModelEntity)pm.load(countryClass != null ? countryClass : (countryClass = classForName("example.entity.Country")), id);
  }

  /**
   * Returns every Country whose countryAbbr equals the argument, as found by pm.find.
   */
  public Collection findByCountryAbbr(String countryAbbr) throws org.dentaku.services.persistence.PersistenceException {
      Collection result = null;

      List values = new ArrayList();
      List types = new ArrayList();

      // The values and types lists are kept in step, one entry per ? placeholder, so the query's
      // single parameter is bound to countryAbbr as a Hibernate string.
      types.add(Hibernate.STRING);
      values.add(countryAbbr);

      result = pm.find("from c in class example.entity.Country where c.countryAbbr=?", values.toArray(),(Type[]) types.toArray(new Type[types.size()]));

      return result;
  }

  static Class countryClass = null;

  static Class classForName(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
  }
}
