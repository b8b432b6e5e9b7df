package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Solid colour replacement effect of a picture (a:clrRepl). Kept as read and written back unchanged.
 */
public class SolidColorReplacement extends XmlElement<SolidColorReplacement>
{
	/**
	 * Reads the a:clrRepl element the reader is on; no part of it is interpreted here.
	 */
	public SolidColorReplacement(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
