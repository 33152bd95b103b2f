/*
 * A stand-in for the org.dentaku.services library, which no registry serves: only what the
 * entities of the entity module call.
 */
package org.dentaku.services.persistence;

import java.io.Serializable;

/** Creates, saves and loads one kind of entity through the manager it is handed. */
public interface PersistenceFactory {

	void setManager(PersistenceManager pm);

	ModelEntity create() throws PersistenceException;

	ModelEntity create(Object src) throws PersistenceException;

	ModelEntity findByPrimaryKey(Serializable id) throws PersistenceException;
}
