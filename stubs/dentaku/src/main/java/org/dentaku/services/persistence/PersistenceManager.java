/*
 * A stand-in for the org.dentaku.services library, which no registry serves: only what the
 * entities of the entity module call.
 */
package org.dentaku.services.persistence;

import java.io.Serializable;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.type.Type;

/**
 * Hands each call on to a Hibernate 2 Session; the caller opens it and ends its transaction.
 */
public class PersistenceManager {

	private final Session session;

	public PersistenceManager(Session session) {
		this.session = session;
	}

	public void saveOrUpdate(Object entity) throws PersistenceException {
		try {
			session.saveOrUpdate(entity);
		} catch (HibernateException e) {
			throw new PersistenceException("saveOrUpdate failed", e);
		}
	}

	public Object load(Class entityClass, Serializable id) throws PersistenceException {
		try {
			return session.load(entityClass, id);
		} catch (HibernateException e) {
			throw new PersistenceException("load failed", e);
		}
	}

	/** Runs an HQL query whose ? placeholders take values, with their types, in order. */
	public List find(String query, Object[] values, Type[] types) throws PersistenceException {
		try {
			return session.find(query, values, types);
		} catch (HibernateException e) {
			throw new PersistenceException("find failed", e);
		}
	}
}
