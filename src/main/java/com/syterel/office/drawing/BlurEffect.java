package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Blur effect of a picture (a:blur). Kept as read and written back unchanged.
 */
public class BlurEffect extends XmlElement<BlurEffect>
{
	public BlurEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// Declares no fields, so the XmlElement base carries all the state.
		super(reader);
	}
}
