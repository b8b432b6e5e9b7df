package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Locks of a picture (a:picLocks). Kept as read and written back unchanged.
 */
public class PictureLocking extends XmlElement<PictureLocking>
{
	/**
	 * No fields of its own, so the lock flags stay in the XmlElement base.
	 */
	public PictureLocking(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
