/*
 * Creates CreditCardCharge entities, copies an existing charge into a newly saved one, and loads a
 * charge by key through an injected PersistenceManager. setManager must be called before the
 * copying create or findByPrimaryKey, because both use pm and a null manager throws
 * NullPointerException.
 */
package example.entity;

import java.io.Serializable;

import org.dentaku.services.persistence.ModelEntity;
import org.dentaku.services.persistence.PersistenceException;
import org.dentaku.services.persistence.PersistenceFactory;
import org.dentaku.services.persistence.PersistenceManager;

public class CreditCardChargeFactory implements PersistenceFactory {

    public void setManager(PersistenceManager pmanager) {
		pm = pmanager;
	}

    PersistenceManager pm = null;

	public ModelEntity create() throws PersistenceException {
		return new CreditCardCharge();
	}

    /**
     * create a new entity, using the old entity.
     */
    public ModelEntity create(Object o) throws PersistenceException {

        // The argument must be a CreditCardCharge, or the cast throws ClassCastException. The id
        // and invoice are not copied, so the copy starts with a null id and no invoice.
        CreditCardCharge that = (CreditCardCharge)o;
        CreditCardCharge result = new CreditCardCharge();

		result.setTime(that.getTime());
		result.setRef(that.getRef());
		result.setApproved(that.getApproved());
		result.setCode(that.getCode());
		result.setError(that.getError());
		result.setOrdernum(that.getOrdernum());
		result.setAvsCode(that.getAvsCode());
		result.setPayservcode(that.getPayservcode());
        pm.saveOrUpdate(result);

        return result;
    }

    /**
     * Create an entity from database entity.
     */
    public ModelEntity findByPrimaryKey(Serializable key) throws PersistenceException {
        // The Class is looked up by name once, cached in the static field below, and then passed
        // to pm.load together with the key.
        return (ModelEntity)pm.load((creditCardChargeClass == null) ? (creditCardChargeClass = loadClass("example.entity.CreditCardCharge")) : creditCardChargeClass, key);
    }
	static Class creditCardChargeClass;
	static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}



}
