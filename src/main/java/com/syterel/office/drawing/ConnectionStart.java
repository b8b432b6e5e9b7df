package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The shape and site a connector starts from (a:stCxn). Kept as read and written back unchanged.
 */
public class ConnectionStart extends XmlElement<ConnectionStart>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public ConnectionStart(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
