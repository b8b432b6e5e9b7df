package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A reference to a fill style of the theme (a:fillRef). Kept as read and written back unchanged.
 */
public class FillReference extends XmlElement<FillReference>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public FillReference(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
