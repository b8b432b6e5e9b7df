package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A colour by preset name (a:prstClr). Kept as read and written back unchanged.
 */
public class PresetColor extends ColorChoice
{
	/**
	 * Declares no fields; the preset name stays in the base element.
	 */
	public PresetColor(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
