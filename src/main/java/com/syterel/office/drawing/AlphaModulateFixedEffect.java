package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Fixed alpha modulate effect of a picture (a:alphaModFix). Kept as read and written back unchanged.
 */
public class AlphaModulateFixedEffect extends XmlElement<AlphaModulateFixedEffect>
{
	public AlphaModulateFixedEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
