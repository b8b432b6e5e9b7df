package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * No fill (a:noFill). Kept as read and written back unchanged.
 */
public class NoFill extends XmlElement<NoFill>
{
	/**
	 * Builds the a:noFill element without a reader, for creating one in code.
	 */
	public NoFill()
	{
		super("a", "noFill");
	}

	public NoFill(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
