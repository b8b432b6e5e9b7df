package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Position, x and y in EMU (a:off). Kept as read and written back unchanged.
 */
public class Offset extends XmlElement<Offset>
{
	/**
	 * Declares no fields, so x and y stay in the base element as read.
	 */
	public Offset(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
