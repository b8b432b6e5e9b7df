package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A reference to a line style of the theme (a:lnRef). Kept as read and written back unchanged.
 */
public class LineReference extends XmlElement<LineReference>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public LineReference(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
