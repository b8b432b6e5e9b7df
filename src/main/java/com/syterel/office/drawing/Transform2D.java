package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The transform of a shape: offset, extents, rotation and flips (a:xfrm). Kept as read and written back unchanged.
 */
public class Transform2D extends XmlElement<Transform2D>
{
	/**
	 * Reads the a:xfrm the reader is on; offset and extents are not interpreted.
	 */
	public Transform2D(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
