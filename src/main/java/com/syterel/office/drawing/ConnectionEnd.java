package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The shape and site a connector ends on (a:endCxn). Kept as read and written back unchanged.
 */
public class ConnectionEnd extends XmlElement<ConnectionEnd>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public ConnectionEnd(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
