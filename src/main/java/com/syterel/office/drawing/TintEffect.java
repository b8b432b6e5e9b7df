package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Tint effect of a picture (a:tint). Kept as read and written back unchanged.
 */
public class TintEffect extends XmlElement<TintEffect>
{
	/**
	 * Reads the a:tint the reader is on; its amount is not interpreted.
	 */
	public TintEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
