package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Bi-level (black and white) effect of a picture (a:biLevel). Kept as read and written back unchanged.
 */
public class BiLevelEffect extends XmlElement<BiLevelEffect>
{
	public BiLevelEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
