package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * List styles of a text body (a:lstStyle). Kept as read and written back unchanged.
 */
public class TextListStyle extends XmlElement<TextListStyle>
{
	/**
	 * Reads the a:lstStyle the reader is on; its level properties are not interpreted.
	 */
	public TextListStyle(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
