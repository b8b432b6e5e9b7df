package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A picture fill (a:blipFill). Kept as read and written back unchanged.
 */
public class PictureFill extends XmlElement<PictureFill>
{
	/**
	 * Declares no fields, so the blip stays inside the base element.
	 */
	public PictureFill(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
