package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Locks of a connector shape (a:cxnSpLocks). Kept as read and written back unchanged.
 */
public class ConnectionShapeLocking extends XmlElement<ConnectionShapeLocking>
{
	/**
	 * No fields of its own, so the lock flags stay in the XmlElement base.
	 */
	public ConnectionShapeLocking(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
