package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Alpha replace effect of a picture (a:alphaRepl). Kept as read and written back unchanged.
 */
public class AlphaReplaceEffect extends XmlElement<AlphaReplaceEffect>
{
	public AlphaReplaceEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
