package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Tiles the picture over the fill area (a:tile). Kept as read and written back unchanged.
 */
public class Tile extends XmlElement<Tile>
{
	/**
	 * Reads the a:tile the reader is on; its offsets and scales are not interpreted.
	 */
	public Tile(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
