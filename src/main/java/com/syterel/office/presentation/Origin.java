/*
 * Holds an x and y offset as Unit values and maps them to and from a p:origin element. The reader
 * constructor reads the x and y attributes of the current element, then advances the shared reader
 * to the matching end tag. toString writes a self-closing element, and clone copies each non-null
 * coordinate. A null coordinate stands for an absent attribute and is omitted on output.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.UnitType;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class Origin {
	private Unit x;
	private Unit y;

	public Origin() {
	}

	/**
	 * Both numbers are taken as English Metric Units.
	 */
	public Origin(long x, long y) {
		this.x = new Unit(x, UnitType.ENGLISH_METRIC_UNIT);
		this.y = new Unit(y, UnitType.ENGLISH_METRIC_UNIT);
	}

	public Origin(Unit x, Unit y) {
		this.x = x;
		this.y = y;
	}

	Origin(InternalXMLStreamReader reader) throws XMLStreamException {
		read(reader);
	}

	/**
	 * The reader must be on the origin start tag, since attributes are read from the current
	 * event; missing or empty values leave the field null.
	 */
	private void read(InternalXMLStreamReader reader) throws XMLStreamException {
		String xStr = reader.get().getAttributeValue(null, "x");
		String yStr = reader.get().getAttributeValue(null, "y");

		if (xStr != null && xStr.length() > 0) {
			x = new Unit(xStr);
		}

		if (yStr != null && yStr.length() > 0) {
			y = new Unit(yStr);
		}

		// Stops on the origin end tag without passing it.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("origin") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public Origin clone() {
		Origin origin = new Origin();
		
		if (x != null) {
			origin.x = x.clone();
		}
		
		if (y != null) {
			origin.y = y.clone();
		}
		
		return origin;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder("<p:origin");
		
		if (x != null) {
			str.append(" x=\"");
			str.append(x.toEnglishMetricUnit());
			str.append("\"");
		}
		
		if (y != null) {
			str.append(" y=\"");
			str.append(y.toEnglishMetricUnit());
			str.append("\"");
		}

		str.append("/>");
		return str.toString();
	}

	/**
	 * Gets the x offset.
	 * 
	 * @return the x offset.
	 */
	public Unit getX() {
		return x;
	}

	/**
	 * Sets the x offset.
	 * 
	 * @param x
	 *            the x offset.
	 */
	public void setX(Unit x) {
		this.x = x;
	}

	/**
	 * Gets the y offset.
	 * 
	 * @return the y offset.
	 */
	public Unit getY() {
		return y;
	}

	/**
	 * Sets the y offset.
	 * 
	 * @param y
	 *            the y offset.
	 */
	public void setY(Unit y) {
		this.y = y;
	}
}
