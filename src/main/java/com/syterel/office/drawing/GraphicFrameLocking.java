package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Locks of a graphic frame (a:graphicFrameLocks). Kept as read and written back unchanged.
 */
public class GraphicFrameLocking extends XmlElement<GraphicFrameLocking>
{
	/**
	 * No fields of its own, so the lock flags stay in the XmlElement base.
	 */
	public GraphicFrameLocking(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
