/*
 * Reads and writes the x and y of a p:by element, held in fields inherited from Point. Each
 * attribute is stored divided by 1000 and multiplied back by 1000 on output; x="25000" is held as
 * 25 and written again as 25000.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class OffsetLocation extends Point {
	public OffsetLocation() {
	}

	/**
	 * A missing or empty attribute leaves the inherited value unchanged. The reader is then
	 * advanced to the closing p:by tag.
	 */
	OffsetLocation(InternalXMLStreamReader reader) throws XMLStreamException {
		String xStr = reader.get().getAttributeValue(null, "x");
		String yStr = reader.get().getAttributeValue(null, "y");

		if (xStr != null && xStr.length() > 0) {
			x = Integer.parseInt(xStr);
			x /= 1000;
		}

		if (yStr != null && yStr.length() > 0) {
			y = Integer.parseInt(yStr);
			y /= 1000;
		}

		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("by") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public OffsetLocation clone() {
		OffsetLocation offsetLocation = new OffsetLocation();

		offsetLocation.x = x;
		offsetLocation.y = y;

		return offsetLocation;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("<p:by");

		// Values below zero are not written, so an axis holding -1 or less is left out.
		if (x > -1) {
			str.append(" x=\"");
			str.append((int) Math.round(x * 1000));
			str.append("\"");
		}

		if (y > -1) {
			str.append(" y=\"");
			str.append((int) Math.round(y * 1000));
			str.append("\"");
		}

		str.append("/>");
		return str.toString();
	}
}
