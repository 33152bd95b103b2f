/*
 * A stand-in for the org.dentaku.services library, which no registry serves: only what the
 * entities of the entity module call.
 */
package org.dentaku.services.persistence;

import org.dom4j.Element;

public class XMLUtil {

	/** Adds a child element holding value; an empty one where value is null. */
	public static void addChild(Element parent, String name, String value) {
		Element child = parent.addElement(name);
		if (value != null) {
			child.setText(value);
		}
	}
}
