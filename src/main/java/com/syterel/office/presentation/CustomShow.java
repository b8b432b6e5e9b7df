/*
 * Represents a custom show entry that keeps only its numeric id. Parsing reads id and skips the
 * content up to the custShow end tag, and toString writes a self-closing p:custShow.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class CustomShow extends SlideList {

	/**
	 * -1 means no id; toString writes the id only when it is zero or greater.
	 */
	private int showId = -1;

	public CustomShow() {
		super();
	}

	CustomShow(InternalXMLStreamReader parser) throws XMLStreamException {
		super();

		String showIdValue = parser.get().getAttributeValue(null, "id");

		if (showIdValue != null && showIdValue.length() > 0) {
			// Integer.parseInt throws NumberFormatException when the id is not a decimal integer.
			showId = Integer.parseInt(showIdValue);
		}

		while (true) {
			if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("custShow") && parser.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			parser.get().next();
		}
	}

	public CustomShow clone() {

		CustomShow copy = new CustomShow();

		copy.showId = showId;

		return copy;
	}

	public String toString() {

		String s = "";

		if (showId >= 0) {
			s += " id=\"" + showId + "\"";
		}

		return "<p:custShow" + s + "/>";
	}

	public int getID() {
		return showId;
	}
}
