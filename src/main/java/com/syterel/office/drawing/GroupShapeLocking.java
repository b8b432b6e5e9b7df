package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Locks of a group shape (a:grpSpLocks). Kept as read and written back unchanged.
 */
public class GroupShapeLocking extends XmlElement<GroupShapeLocking>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public GroupShapeLocking(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
