package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Alpha bi-level effect of a picture (a:alphaBiLevel). Kept as read and written back unchanged.
 */
public class AlphaBiLevelEffect extends XmlElement<AlphaBiLevelEffect>
{
	public AlphaBiLevelEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
