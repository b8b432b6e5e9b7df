package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A reference to a font of the theme (a:fontRef). Kept as read and written back unchanged.
 */
public class FontReference extends XmlElement<FontReference>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public FontReference(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
