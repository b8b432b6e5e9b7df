/*
 * Holds the paragraph properties of a slide master title style: one default entry and nine
 * list-level entries, each a TextParagraphProperties. The reader constructor walks the XML events
 * up to the titleStyle end tag, hands each matching child element to a TextParagraphProperties
 * constructor and skips any extLst block. toString writes the entries back in a fixed order and
 * leaves out the ones that serialize as empty. clone copies each entry through its own clone.
 * Entries start as empty objects, so every field is set before any parse, copy or write.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.TextParagraphProperties;
import com.syterel.xml.stream.XMLStreamException;

public class SlideMasterTitleTextStyle {
	/**
	 * Each field starts as an empty TextParagraphProperties. Field initializers run before either
	 * constructor body, so an element missing from the input keeps its empty default, and toString
	 * can call toXml on it without a null check.
	 */
	private TextParagraphProperties defaultParagraphStyle = new TextParagraphProperties();
	/**
	 * Fields for levels 1 to 9 map one to one onto the lvl1pPr to lvl9pPr elements by the same
	 * digit, in parsing, writing and cloning.
	 */
	private TextParagraphProperties listLevel1TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel2TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel3TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel4TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel5TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel6TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel7TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel8TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel9TextStyle = new TextParagraphProperties();

	/**
	 * Creates a style with all ten entries empty; clone starts from this and then overwrites each
	 * entry.
	 */
	public SlideMasterTitleTextStyle()
	{

	}

	/**
	 * Parses from a reader placed at or inside the titleStyle element. On return the reader rests
	 * on the titleStyle end tag, because the loop breaks before advancing past it.
	 */
	public SlideMasterTitleTextStyle(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parseTitleStyle(reader);
	}

	private void parseTitleStyle(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// Each pass first tries the child branches on the current event, then checks for the
		// titleStyle end tag, then advances one event. Any event that matches neither, such as
		// text or an unknown element, is simply stepped over.
		while (true)
		{
			// Matching needs both the local name and the DrawingML main namespace URI, so an
			// element with a known name in another namespace is ignored. If the same element
			// appears twice, the later parse replaces the earlier one.
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("defPPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				defaultParagraphStyle = new TextParagraphProperties(reader, "defPPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl1pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel1TextStyle = new TextParagraphProperties(reader, "lvl1pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl2pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel2TextStyle = new TextParagraphProperties(reader, "lvl2pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl3pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel3TextStyle = new TextParagraphProperties(reader, "lvl3pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl4pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel4TextStyle = new TextParagraphProperties(reader, "lvl4pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl5pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel5TextStyle = new TextParagraphProperties(reader, "lvl5pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl6pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel6TextStyle = new TextParagraphProperties(reader, "lvl6pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl7pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel7TextStyle = new TextParagraphProperties(reader, "lvl7pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl8pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel8TextStyle = new TextParagraphProperties(reader, "lvl8pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl9pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				listLevel9TextStyle = new TextParagraphProperties(reader, "lvl9pPr");
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				// Steps forward until the extLst end tag, so the extension content is kept out of
				// the style fields.
				while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					// Every event inside extLst is passed over here without being matched,
					// including nested elements that share a name with the style elements.
					reader.get().next();
				}
			}

			// The end tag is matched in the Util.P namespace, unlike the child elements, which use
			// the DrawingML namespace. This check runs after the branches in the same pass, so
			// whatever event a child parse or the extLst skip stops on is tested before the reader
			// moves on.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("titleStyle") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	/**
	 * Entries are copied through TextParagraphProperties.clone rather than shared by reference. A
	 * null entry is not carried over as null: the new object keeps its own empty default for it.
	 */
	@Override
	public SlideMasterTitleTextStyle clone()
	{
		SlideMasterTitleTextStyle copy = new SlideMasterTitleTextStyle();

		if (this.defaultParagraphStyle != null)
		{
			copy.defaultParagraphStyle = this.defaultParagraphStyle.clone();
		}

		if (this.listLevel1TextStyle != null)
		{
			copy.listLevel1TextStyle = this.listLevel1TextStyle.clone();
		}

		if (this.listLevel2TextStyle != null)
		{
			copy.listLevel2TextStyle = this.listLevel2TextStyle.clone();
		}

		if (this.listLevel3TextStyle != null)
		{
			copy.listLevel3TextStyle = this.listLevel3TextStyle.clone();
		}

		if (this.listLevel4TextStyle != null)
		{
			copy.listLevel4TextStyle = this.listLevel4TextStyle.clone();
		}

		if (this.listLevel5TextStyle != null)
		{
			copy.listLevel5TextStyle = this.listLevel5TextStyle.clone();
		}

		if (this.listLevel6TextStyle != null)
		{
			copy.listLevel6TextStyle = this.listLevel6TextStyle.clone();
		}

		if (this.listLevel7TextStyle != null)
		{
			copy.listLevel7TextStyle = this.listLevel7TextStyle.clone();
		}

		if (this.listLevel8TextStyle != null)
		{
			copy.listLevel8TextStyle = this.listLevel8TextStyle.clone();
		}

		if (this.listLevel9TextStyle != null)
		{
			copy.listLevel9TextStyle = this.listLevel9TextStyle.clone();
		}

		return copy;
	}

	/**
	 * Builds the titleStyle element by appending each entry's toXml output in a fixed order,
	 * default first and then levels 1 to 9, whatever the order in the parsed input. An entry is
	 * left out when TextParagraphProperties.isEmpty judges its output empty for that element name.
	 * With all entries empty the result is "<p:titleStyle></p:titleStyle>". If only level 2 has
	 * content, the result is the opening tag, the lvl2pPr text, then the closing tag.
	 */
	@Override
	public String toString()
	{
		String textTitleStyleString = "<p:titleStyle>";
		
		// Each entry is serialized under its own element name, and the same name is passed to
		// isEmpty, so the check and the output refer to the same element.
		String defaultParagraphStyleString = this.defaultParagraphStyle.toXml("defPPr");
		if (!TextParagraphProperties.isEmpty(defaultParagraphStyleString, "defPPr"))
		{
			textTitleStyleString = textTitleStyleString + defaultParagraphStyleString;
		}

		String listLevel1TextStyleString = this.listLevel1TextStyle.toXml("lvl1pPr");
		if (!TextParagraphProperties.isEmpty(listLevel1TextStyleString, "lvl1pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel1TextStyleString;
		}

		String listLevel2TextStyleString = this.listLevel2TextStyle.toXml("lvl2pPr");
		if (!TextParagraphProperties.isEmpty(listLevel2TextStyleString, "lvl2pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel2TextStyleString;
		}

		String listLevel3TextStyleString = this.listLevel3TextStyle.toXml("lvl3pPr");
		if (!TextParagraphProperties.isEmpty(listLevel3TextStyleString, "lvl3pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel3TextStyleString;
		}

		String listLevel4TextStyleString = this.listLevel4TextStyle.toXml("lvl4pPr");
		if (!TextParagraphProperties.isEmpty(listLevel4TextStyleString, "lvl4pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel4TextStyleString;
		}

		String listLevel5TextStyleString = this.listLevel5TextStyle.toXml("lvl5pPr");
		if (!TextParagraphProperties.isEmpty(listLevel5TextStyleString, "lvl5pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel5TextStyleString;
		}

		String listLevel6TextStyleString = this.listLevel6TextStyle.toXml("lvl6pPr");
		if (!TextParagraphProperties.isEmpty(listLevel6TextStyleString, "lvl6pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel6TextStyleString;
		}

		String listLevel7TextStyleString = this.listLevel7TextStyle.toXml("lvl7pPr");
		if (!TextParagraphProperties.isEmpty(listLevel7TextStyleString, "lvl7pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel7TextStyleString;
		}

		String listLevel8TextStyleString = this.listLevel8TextStyle.toXml("lvl8pPr");
		if (!TextParagraphProperties.isEmpty(listLevel8TextStyleString, "lvl8pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel8TextStyleString;
		}

		String listLevel9TextStyleString = this.listLevel9TextStyle.toXml("lvl9pPr");
		if (!TextParagraphProperties.isEmpty(listLevel9TextStyleString, "lvl9pPr"))
		{
			textTitleStyleString = textTitleStyleString + listLevel9TextStyleString;
		}

		textTitleStyleString = textTitleStyleString + "</p:titleStyle>";

		return textTitleStyleString;
	}

	/**
	 * The getters return the stored objects themselves, not copies, so changes made through them
	 * show in this object's toString and clone.
	 */
	public TextParagraphProperties getDefaultParagraphStyle() {
		return defaultParagraphStyle;
	}

	public TextParagraphProperties getListLevel1TextStyle() {
		return listLevel1TextStyle;
	}

	public TextParagraphProperties getListLevel2TextStyle() {
		return listLevel2TextStyle;
	}

	public TextParagraphProperties getListLevel3TextStyle() {
		return listLevel3TextStyle;
	}

	public TextParagraphProperties getListLevel4TextStyle() {
		return listLevel4TextStyle;
	}

	public TextParagraphProperties getListLevel5TextStyle() {
		return listLevel5TextStyle;
	}

	public TextParagraphProperties getListLevel6TextStyle() {
		return listLevel6TextStyle;
	}

	public TextParagraphProperties getListLevel7TextStyle() {
		return listLevel7TextStyle;
	}

	public TextParagraphProperties getListLevel8TextStyle() {
		return listLevel8TextStyle;
	}

	public TextParagraphProperties getListLevel9TextStyle() {
		return listLevel9TextStyle;
	}
}
