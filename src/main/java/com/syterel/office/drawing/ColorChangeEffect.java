package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Colour change effect of a picture (a:clrChange). Kept as read and written back unchanged.
 */
public class ColorChangeEffect extends XmlElement<ColorChangeEffect>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public ColorChangeEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
