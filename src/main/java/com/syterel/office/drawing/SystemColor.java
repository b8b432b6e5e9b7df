package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A system colour (a:sysClr). Kept as read and written back unchanged.
 */
public class SystemColor extends ColorChoice
{
	/**
	 * Reads the a:sysClr the reader is on through ColorChoice.
	 */
	public SystemColor(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
