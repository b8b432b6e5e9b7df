/*
 * Holds an RGB colour transform read from the b, g and r attributes of a p:rgb element. Each
 * channel is stored as the attribute integer divided by 1000 and multiplied back when written.
 * Integer.MIN_VALUE marks a channel as unset, so only channels that were read or set appear in the
 * output.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class RgbColorTransform extends AnimationColorTransform {

	/**
	 * Integer.MIN_VALUE is the unset marker, and toString writes a channel only when its value is
	 * greater than it.
	 */
	private double blue = Integer.MIN_VALUE;
	private double green = Integer.MIN_VALUE;
	private double red = Integer.MIN_VALUE;

	public RgbColorTransform() {

	}

	RgbColorTransform(InternalXMLStreamReader reader) throws XMLStreamException {

		String blueString = reader.get().getAttributeValue(null, "b");
		String greenString = reader.get().getAttributeValue(null, "g");
		String redString = reader.get().getAttributeValue(null, "r");

		if (blueString != null && blueString.length() > 0) {
			// Integer.parseInt throws NumberFormatException on a value such as "50.5". For
			// example, "50000" is stored as 50.0.
			blue = Integer.parseInt(blueString) / 1000.0;
		}

		if (greenString != null && greenString.length() > 0) {
			green = Integer.parseInt(greenString) / 1000.0;
		}

		if (redString != null && redString.length() > 0) {
			red = Integer.parseInt(redString) / 1000.0;
		}

		// Stops on the p:rgb end tag in the presentation namespace without consuming it.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("rgb") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	public RgbColorTransform clone() {
		RgbColorTransform rgbColorTransform = new RgbColorTransform();

		rgbColorTransform.blue = this.blue;
		rgbColorTransform.green = this.green;
		rgbColorTransform.red = this.red;

		return rgbColorTransform;

	}

	public String toString() {

		String attributes = "";

		if (blue > Integer.MIN_VALUE) {
			// The int cast truncates toward zero instead of rounding, so a stored 12.3456 gives
			// 12345.6 and is written as b="12345".
			attributes += " b=\"" + (int) (blue * 1000) + "\"";
		}

		if (green > Integer.MIN_VALUE) {
			attributes += " g=\"" + (int) (green * 1000) + "\"";
		}

		if (red > Integer.MIN_VALUE) {
			attributes += " r=\"" + (int) (red * 1000) + "\"";
		}

		return "<p:rgb" + attributes + "/>";

	}

	public double getBlue() {
		return blue;
	}

	public void setBlue(double blue) {
		this.blue = blue;
	}

	public double getGreen() {
		return green;
	}

	public void setGreen(double green) {
		this.green = green;
	}

	public double getRed() {
		return red;
	}

	public void setRed(double red) {
		this.red = red;
	}
}
