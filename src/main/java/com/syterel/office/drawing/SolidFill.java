package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A solid colour fill (a:solidFill). Kept as read and written back unchanged.
 */
public class SolidFill extends XmlElement<SolidFill>
{
	/**
	 * Reads the a:solidFill the reader is on; the colour inside is not interpreted.
	 */
	public SolidFill(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
