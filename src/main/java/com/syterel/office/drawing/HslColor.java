package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A colour by hue, saturation and luminance (a:hslClr). Kept as read and written back unchanged.
 */
public class HslColor extends ColorChoice
{
	/**
	 * Declares no fields, so the XmlElement base carries all the state.
	 */
	public HslColor(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
