package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * One of the DrawingML colour kinds (hslClr, prstClr, schemeClr, scrgbClr, srgbClr, sysClr) with
 * its colour transforms, kept as read.
 */
public abstract class ColorChoice extends XmlElement<ColorChoice>
{
	/**
	 * Protected, so only a concrete colour kind can be built from a reader.
	 */
	protected ColorChoice(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
