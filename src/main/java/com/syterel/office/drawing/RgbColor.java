package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A colour by percentages of red, green and blue (a:scrgbClr). Kept as read and written back unchanged.
 */
public class RgbColor extends ColorChoice
{
	/**
	 * Declares no fields, so the XmlElement base carries all the state.
	 */
	public RgbColor(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
