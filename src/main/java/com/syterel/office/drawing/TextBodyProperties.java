package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Properties of a text body: insets, wrapping, autofit (a:bodyPr). Kept as read and written back unchanged.
 */
public class TextBodyProperties extends XmlElement<TextBodyProperties>
{
	/**
	 * Creates an empty a:bodyPr, for a text body built in code rather than read.
	 */
	public TextBodyProperties()
	{
		super("a", "bodyPr");
	}

	/**
	 * Reads the a:bodyPr the reader is on as the base class does.
	 */
	public TextBodyProperties(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
