package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The part of the picture that is shown (a:srcRect). Kept as read and written back unchanged.
 */
public class SourceRectangle extends XmlElement<SourceRectangle>
{
	/**
	 * Reads the a:srcRect the reader is on; its crop values are not interpreted.
	 */
	public SourceRectangle(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
