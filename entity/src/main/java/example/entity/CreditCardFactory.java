/*
 * Creates CreditCard entities, copies an existing card into a newly saved one, and loads a card by
 * key through an injected PersistenceManager. setManager must be called before the copying create
 * or findByPrimaryKey, because both use pm and a null manager throws NullPointerException.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class CreditCardFactory implements PersistenceFactory {

    public void setManager(PersistenceManager pmanager) {
		pm = pmanager;
	}

    PersistenceManager pm = null;

	public ModelEntity create() throws PersistenceException {
		return new CreditCard();
	}

    /**
     * create a new entity, using the old entity.
     */
    public ModelEntity create(Object o) throws PersistenceException {

        // The argument must be a CreditCard, or the cast throws ClassCastException. The id,
        // invoices and cardCompanyPhone are not copied, so the copy starts with all three null.
        CreditCard that = (CreditCard)o;
        CreditCard result = new CreditCard();

		result.setCardName(that.getCardName());
		result.setCardType(that.getCardType());
		result.setCardNumber(that.getCardNumber());
		result.setExpMonth(that.getExpMonth());
		result.setExpYear(that.getExpYear());
		result.setCVV(that.getCVV());
		result.setCardCompanyName(that.getCardCompanyName());
        pm.saveOrUpdate(result);

        return result;
    }

    /**
     * Create an entity from database entity.
     */
    public ModelEntity findByPrimaryKey(Serializable key) throws PersistenceException {
        // The Class is looked up by name once, cached in the static field below, and then passed
        // to pm.load together with the key.
        return (ModelEntity)pm.load((creditCardClass == null) ? (creditCardClass = loadClass("example.entity.CreditCard")) : creditCardClass, key);
    }
	static Class creditCardClass;
	static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}



}
