package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The hyperlink run when a shape is clicked (a:hlinkClick); its r:id keeps pointing into the part's relationships. Kept as read and written back unchanged.
 */
public class ClickHyperlink extends XmlElement<ClickHyperlink>
{
	/**
	 * Declares no fields, so the r:id stays inside the element the base class holds.
	 */
	public ClickHyperlink(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
