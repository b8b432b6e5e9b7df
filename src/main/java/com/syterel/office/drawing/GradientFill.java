package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A gradient fill (a:gradFill). Kept as read and written back unchanged.
 */
public class GradientFill extends XmlElement<GradientFill>
{
	/**
	 * Declares no fields, so the XmlElement base carries all the stops.
	 */
	public GradientFill(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
