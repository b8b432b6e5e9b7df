package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A picture inside a graphic frame (pic:pic), kept as read; its blip keeps its r:embed id.
 */
public class Picture extends GraphicObject
{
	/**
	 * Does not override getContentElements, so it reports no content elements.
	 */
	public Picture(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
