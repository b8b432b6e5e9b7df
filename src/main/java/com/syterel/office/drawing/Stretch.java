package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Stretches the picture over the fill area (a:stretch). Kept as read and written back unchanged.
 */
public class Stretch extends XmlElement<Stretch>
{
	/**
	 * Reads the a:stretch the reader is on; its fill rectangle is not interpreted.
	 */
	public Stretch(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
