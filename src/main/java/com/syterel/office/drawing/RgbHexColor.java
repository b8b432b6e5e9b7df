package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A colour by hexadecimal RGB value (a:srgbClr). Kept as read and written back unchanged.
 */
public class RgbHexColor extends ColorChoice
{
	/**
	 * Declares no fields, so the hex value stays in the base element.
	 */
	public RgbHexColor(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
