package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The outline of a shape (a:ln). Kept as read and written back unchanged.
 */
public class Outline extends XmlElement<Outline>
{
	/**
	 * Declares no fields, so the XmlElement base carries all the state.
	 */
	public Outline(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
