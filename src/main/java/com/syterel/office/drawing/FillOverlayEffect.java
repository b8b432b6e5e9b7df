package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Fill overlay effect of a picture (a:fillOverlay). Kept as read and written back unchanged.
 */
public class FillOverlayEffect extends XmlElement<FillOverlayEffect>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public FillOverlayEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
