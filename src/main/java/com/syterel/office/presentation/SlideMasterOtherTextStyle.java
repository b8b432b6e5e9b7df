/*
 * Holds the paragraph properties a slide master applies to text that is neither title nor body: a
 * default set plus list levels 1 to 9, each a TextParagraphProperties. The reader constructor
 * scans the stream from an otherStyle element. It passes each defPPr or lvl1pPr to lvl9pPr start
 * tag in the DrawingML namespace to the TextParagraphProperties reader constructor, and it stops
 * on the otherStyle end tag. toString writes the sets back as a p:otherStyle element and drops
 * those that serialize as empty. clone deep-copies all ten sets.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.TextParagraphProperties;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Both constructors assign all ten fields before anything else, and parse replaces fields only
 * with newly built objects, so none is null. toString calls toXml on each field without a check
 * and relies on that.
 */
public class SlideMasterOtherTextStyle
{
	/**
	 * Matches the defPPr element and comes first in toString output.
	 */
	private TextParagraphProperties defaultParagraphStyle;
	/**
	 * Each numbered field pairs with the lvlNpPr element of the same number, for reading and for
	 * writing.
	 */
	private TextParagraphProperties listLevel1TextStyle;
	private TextParagraphProperties listLevel2TextStyle;
	private TextParagraphProperties listLevel3TextStyle;
	private TextParagraphProperties listLevel4TextStyle;
	private TextParagraphProperties listLevel5TextStyle;
	private TextParagraphProperties listLevel6TextStyle;
	private TextParagraphProperties listLevel7TextStyle;
	private TextParagraphProperties listLevel8TextStyle;
	private TextParagraphProperties listLevel9TextStyle;

	/**
	 * Starts with ten empty sets, so a style that is never parsed still serializes to a bare
	 * p:otherStyle element.
	 */
	public SlideMasterOtherTextStyle()
	{
		defaultParagraphStyle = new TextParagraphProperties();
		listLevel1TextStyle = new TextParagraphProperties();
		listLevel2TextStyle = new TextParagraphProperties();
		listLevel3TextStyle = new TextParagraphProperties();
		listLevel4TextStyle = new TextParagraphProperties();
		listLevel5TextStyle = new TextParagraphProperties();
		listLevel6TextStyle = new TextParagraphProperties();
		listLevel7TextStyle = new TextParagraphProperties();
		listLevel8TextStyle = new TextParagraphProperties();
		listLevel9TextStyle = new TextParagraphProperties();
	}
	
	/**
	 * Expects the reader at the otherStyle start tag or inside that element, and leaves it on the
	 * otherStyle end tag. The empty defaults come first so that levels missing from the XML still
	 * have objects.
	 */
	public SlideMasterOtherTextStyle(InternalXMLStreamReader reader) throws XMLStreamException
	{
		defaultParagraphStyle = new TextParagraphProperties();
		listLevel1TextStyle = new TextParagraphProperties();
		listLevel2TextStyle = new TextParagraphProperties();
		listLevel3TextStyle = new TextParagraphProperties();
		listLevel4TextStyle = new TextParagraphProperties();
		listLevel5TextStyle = new TextParagraphProperties();
		listLevel6TextStyle = new TextParagraphProperties();
		listLevel7TextStyle = new TextParagraphProperties();
		listLevel8TextStyle = new TextParagraphProperties();
		listLevel9TextStyle = new TextParagraphProperties();
		parse(reader);
	}
	
	/**
	 * One event is examined per pass: at most one branch replaces a field, then the otherStyle end
	 * test runs, and only then next() moves on. Unmatched events, such as unknown start tags, text
	 * and child end tags, are passed over. A repeated element overwrites the set built from its
	 * earlier copy. The only exit is the break on the closing tag.
	 */
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("defPPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				// Hands the reader and the name defPPr to TextParagraphProperties; the new object
				// takes the place of the empty default.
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
				// Steps forward until the extLst end tag, so the
				// extension content is kept out of the style fields.
				while(!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					reader.get().next();
				}
			}

			// Runs on the event the branch above left the reader on. It ends the loop only for
			// otherStyle in the presentation namespace; the child tags are matched in the
			// DrawingML namespace.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("otherStyle") && reader.get().getNamespaceURI().equals(Util.presentationNamespaceURI))
			{
				break;
			}

			// Because the step comes after the break test, the reader stays on the otherStyle end
			// tag when the method returns.
			reader.get().next();
		}
	}

	/**
	 * Starts from the no-arg constructor and replaces each set with the source set's clone, so
	 * later changes to one instance's sets do not affect the other.
	 */
	@Override
	public SlideMasterOtherTextStyle clone()
	{
		SlideMasterOtherTextStyle copy = new SlideMasterOtherTextStyle();

		// A null source set would leave the copy holding an empty set rather than null.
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
	 * Appends defPPr and lvl1pPr to lvl9pPr in that order between p:otherStyle tags, using toXml
	 * with each element name. A set is included only if TextParagraphProperties.isEmpty rejects
	 * its string as empty. With only defPPr and lvl3pPr filled, the output is the opening tag, the
	 * defPPr XML, the lvl3pPr XML, then the closing tag.
	 */
	@Override
	public String toString() 
	{
		String text = "<p:otherStyle>";

		String defPPr = this.defaultParagraphStyle.toXml("defPPr");
		if (!TextParagraphProperties.isEmpty(defPPr, "defPPr"))
		{
			// Here text is still just the opening tag, so this equals appending defPPr.
			text = "<p:otherStyle>" + defPPr;
		}
		
		String lvl1pPr = this.listLevel1TextStyle.toXml("lvl1pPr");
		if (!TextParagraphProperties.isEmpty(lvl1pPr, "lvl1pPr"))
		{
			text += lvl1pPr;
		}
		
		String lvl2pPr = this.listLevel2TextStyle.toXml("lvl2pPr");
		if (!TextParagraphProperties.isEmpty(lvl2pPr, "lvl2pPr"))
		{
			text += lvl2pPr;
		}
		
		String lvl3pPr = this.listLevel3TextStyle.toXml("lvl3pPr");
		if (!TextParagraphProperties.isEmpty(lvl3pPr, "lvl3pPr"))
		{
			text += lvl3pPr;
		}
		
		String lvl4pPr = this.listLevel4TextStyle.toXml("lvl4pPr");
		if (!TextParagraphProperties.isEmpty(lvl4pPr, "lvl4pPr"))
		{
			text += lvl4pPr;
		}
		
		String lvl5pPr = this.listLevel5TextStyle.toXml("lvl5pPr");
		if (!TextParagraphProperties.isEmpty(lvl5pPr, "lvl5pPr"))
		{
			text += lvl5pPr;
		}
		
		String lvl6pPr = this.listLevel6TextStyle.toXml("lvl6pPr");
		if (!TextParagraphProperties.isEmpty(lvl6pPr, "lvl6pPr"))
		{
			text += lvl6pPr;
		}
		
		String lvl7pPr = this.listLevel7TextStyle.toXml("lvl7pPr");
		if (!TextParagraphProperties.isEmpty(lvl7pPr, "lvl7pPr"))
		{
			text += lvl7pPr;
		}
		
		String lvl8pPr = this.listLevel8TextStyle.toXml("lvl8pPr");
		if (!TextParagraphProperties.isEmpty(lvl8pPr, "lvl8pPr"))
		{
			text += lvl8pPr;
		}
		
		String lvl9pPr = this.listLevel9TextStyle.toXml("lvl9pPr");
		if (!TextParagraphProperties.isEmpty(lvl9pPr, "lvl9pPr"))
		{
			text += lvl9pPr;
		}

		// The wrapper is always closed, even when no set was written.
		text += "</p:otherStyle>";

		return text;
	}

	/**
	 * Each getter hands back the stored object, not a copy, so changes made through it appear in
	 * toString and clone.
	 */
	public TextParagraphProperties getDefaultParagraphStyle() 
	{
		return defaultParagraphStyle;
	}

	public TextParagraphProperties getListLevel1TextStyle() 
	{
		return listLevel1TextStyle;
	}

	public TextParagraphProperties getListLevel2TextStyle() 
	{
		return listLevel2TextStyle;
	}

	public TextParagraphProperties getListLevel3TextStyle() 
	{
		return listLevel3TextStyle;
	}
	
	public TextParagraphProperties getListLevel4TextStyle() 
	{
		return listLevel4TextStyle;
	}

	public TextParagraphProperties getListLevel5TextStyle() 
	{
		return listLevel5TextStyle;
	}

	public TextParagraphProperties getListLevel6TextStyle() 
	{
		return listLevel6TextStyle;
	}

	public TextParagraphProperties getListLevel7TextStyle() 
	{
		return listLevel7TextStyle;
	}
	
	public TextParagraphProperties getListLevel8TextStyle() 
	{
		return listLevel8TextStyle;
	}
	
	public TextParagraphProperties getListLevel9TextStyle() 
	{
		return listLevel9TextStyle;
	}	
}
