package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Alpha inverse effect of a picture (a:alphaInv). Kept as read and written back unchanged.
 */
public class AlphaInverseEffect extends XmlElement<AlphaInverseEffect>
{
	public AlphaInverseEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
