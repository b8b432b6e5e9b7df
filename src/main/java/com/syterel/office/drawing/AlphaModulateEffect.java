package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Alpha modulate effect of a picture (a:alphaMod). Kept as read and written back unchanged.
 */
public class AlphaModulateEffect extends XmlElement<AlphaModulateEffect>
{
	public AlphaModulateEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
