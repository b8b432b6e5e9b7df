/*
 * Reads and writes a rotation centre as a p:rCtr element. The x and y fields are inherited from
 * Point and hold the attribute integers divided by 1000. The reader constructor takes both
 * attributes on the start tag, then advances the shared reader to the rCtr end tag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class RotationCenter extends Point {

	public RotationCenter() {

	}

	RotationCenter(InternalXMLStreamReader reader) throws XMLStreamException {

		String xString = reader.get().getAttributeValue(null, "x");
		String yString = reader.get().getAttributeValue(null, "y");

		if (xString != null && xString.length() > 0) {
			// Divided as a floating-point value, so 1500 is read as 1.5 and written back as 1500.
			x = Integer.parseInt(xString);
			x /= 1000.0;
		}

		if (yString != null && yString.length() > 0) {
			y = Integer.parseInt(yString);
			y /= 1000.0;
		}

		// Leaves the reader on the rCtr end tag in the presentation namespace and does not consume
		// it.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("rCtr") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	public RotationCenter clone() {
		RotationCenter rotationCenter = new RotationCenter();

		rotationCenter.x = this.x;
		rotationCenter.y = this.y;

		return rotationCenter;
	}

	public String toString() {

		String attributes = "";

		// A coordinate at or below -1 is not written, while one between -1 and 0 still is.
		// Math.round rounds to the nearest integer, so 1.2346 becomes 1234.6 and is written as
		// x="1235".
		if (x > -1) {
			attributes += " x=\"" + (int) Math.round(x * 1000) + "\"";
		}

		if (y > -1) {
			attributes += " y=\"" + (int) Math.round(y * 1000) + "\"";
		}

		return "<p:rCtr" + attributes + "/>";

	}

}
