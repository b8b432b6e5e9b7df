package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Paragraph properties of a list level (a:defPPr, a:lvl1pPr ... a:lvl9pPr, a:pPr), kept as read;
 * the owner gives the element name to write it under.
 */
public class TextParagraphProperties extends XmlElement<TextParagraphProperties>
{
	/**
	 * Creates an empty a:pPr, for properties built in code rather than read.
	 */
	public TextParagraphProperties()
	{
		super("a", "pPr");
	}

	/**
	 * @param elementName the name of the element the reader is on
	 */
	public TextParagraphProperties(InternalXMLStreamReader reader, String elementName) throws XMLStreamException
	{
		super(reader);
	}

	/**
	 * Writes the properties under the name given, such as lvl1pPr for a list level.
	 */
	public String toXml(String elementName)
	{
		return super.toXml(elementName);
	}

	/**
	 * Whether the written element carries no attribute and no content.
	 */
	public static boolean isEmpty(String xml, String elementName)
	{
		// The whole string must match: "<a:lvl1pPr/>" and "<a:lvl1pPr></a:lvl1pPr>" do; any
		// attribute or content does not.
		return xml.matches("<(\\w+:)?" + elementName + "(/>|></(\\w+:)?" + elementName + ">)");
	}
}
