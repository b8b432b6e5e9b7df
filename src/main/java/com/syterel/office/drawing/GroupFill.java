package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Fill inherited from the group (a:grpFill). Kept as read and written back unchanged.
 */
public class GroupFill extends XmlElement<GroupFill>
{
	/**
	 * Builds the a:grpFill element without a reader, for creating a fill in code.
	 */
	public GroupFill()
	{
		super("a", "grpFill");
	}

	public GroupFill(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
