package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Luminance effect of a picture (a:lum). Kept as read and written back unchanged.
 */
public class LuminanceEffect extends XmlElement<LuminanceEffect>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public LuminanceEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
