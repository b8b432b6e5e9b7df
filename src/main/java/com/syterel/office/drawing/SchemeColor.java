package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A colour of the theme's colour scheme (a:schemeClr). Kept as read and written back unchanged.
 */
public class SchemeColor extends ColorChoice
{
	/**
	 * Declares no fields; the scheme name stays in the base element.
	 */
	public SchemeColor(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
