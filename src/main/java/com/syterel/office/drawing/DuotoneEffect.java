package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Duotone effect of a picture (a:duotone). Kept as read and written back unchanged.
 */
public class DuotoneEffect extends XmlElement<DuotoneEffect>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public DuotoneEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
