/*
 * A stand-in for the org.dentaku.services library, which no registry serves: only what the
 * entities of the entity module call.
 */
package org.dentaku.services.persistence;

import org.dentaku.services.exception.XMLBeanException;
import org.dom4j.Element;

/** An object that writes itself as a child of an XML element. */
public interface XMLBean {

	void getXML(Element el) throws XMLBeanException;

	void setXML(Element el) throws XMLBeanException;
}
