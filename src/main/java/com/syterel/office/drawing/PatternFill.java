package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A pattern fill (a:pattFill). Kept as read and written back unchanged.
 */
public class PatternFill extends XmlElement<PatternFill>
{
	/**
	 * Declares no fields, so the XmlElement base carries all the state.
	 */
	public PatternFill(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
