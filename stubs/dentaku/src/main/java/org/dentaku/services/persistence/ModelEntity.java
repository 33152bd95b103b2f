/*
 * A stand-in for the org.dentaku.services library, which no registry serves: only what the
 * entities of the entity module call.
 */
package org.dentaku.services.persistence;

/** The base of every entity. */
public abstract class ModelEntity {
}
