package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Width and height, cx and cy in EMU (a:ext). Kept as read and written back unchanged.
 */
public class Extents extends XmlElement<Extents>
{
	/**
	 * Declares no fields, so cx and cy stay in the base element as read.
	 */
	public Extents(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
