package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A locked canvas of shapes (lc:lockedCanvas), kept as read.
 */
public class LockedCanvas extends GraphicObject
{
	/**
	 * Does not override getContentElements, so its shapes report no content elements.
	 */
	public LockedCanvas(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
