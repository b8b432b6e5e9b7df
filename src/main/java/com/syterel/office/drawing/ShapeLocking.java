package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Locks of a shape (a:spLocks). Kept as read and written back unchanged.
 */
public class ShapeLocking extends XmlElement<ShapeLocking>
{
	/**
	 * Declares no fields, so the lock flags stay in the base element.
	 */
	public ShapeLocking(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
