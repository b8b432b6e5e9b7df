package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The transform of a group shape with its child offset and extents (a:xfrm). Kept as read and written back unchanged.
 */
public class TransformGroup2D extends XmlElement<TransformGroup2D>
{
	/**
	 * Reads the a:xfrm the reader is on; child offset and extents are not interpreted.
	 */
	public TransformGroup2D(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
