/*
 * A stand-in for the org.dentaku.services library, which no registry serves: only what the
 * entities of the entity module call.
 */
package org.dentaku.services.persistence;

public class PersistenceException extends Exception {

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
