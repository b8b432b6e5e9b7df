/*
 * Holds the paragraph properties a slide master applies to body text: one default set plus one set
 * for each list level from 1 to 9, each a TextParagraphProperties. The reader constructor walks
 * the XML stream inside a bodyStyle element. It hands each defPPr or lvl1pPr to lvl9pPr start tag
 * in the DrawingML namespace to the TextParagraphProperties reader constructor, and it stops on
 * the bodyStyle end tag. toString writes the ten sets back out as a p:bodyStyle element and leaves
 * out any set whose serialized form is empty. clone copies every set through that set's own clone.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.TextParagraphProperties;
import com.syterel.xml.stream.XMLStreamException;

/**
 * After either constructor every field is non-null. Both constructors fill all ten fields first,
 * and parse only replaces a field with a newly built object. toString depends on this because it
 * calls toXml on each field without checking.
 */
public class SlideMasterBodyTextStyle
{
	/**
	 * Read from defPPr and always written first, ahead of the nine list levels.
	 */
	private TextParagraphProperties defaultParagraphStyle;
	/**
	 * Levels 1 to 9 map one-to-one onto the lvl1pPr to lvl9pPr elements, both when parsing and in
	 * toString.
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
	 * Starts with ten empty property sets; clone builds its copy from this constructor and then
	 * overwrites each set.
	 */
	public SlideMasterBodyTextStyle()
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
	 * The reader must be on the bodyStyle start tag or inside that element. On return it sits on
	 * the bodyStyle end tag, because parse breaks before advancing past it. The empty defaults are
	 * set before parsing so that any level absent from the XML still has an object.
	 */
	public SlideMasterBodyTextStyle(InternalXMLStreamReader reader) throws XMLStreamException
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
	 * Each pass looks at the current event and lets at most one branch build a set from it. It
	 * then checks for the closing bodyStyle tag and only after that steps on with next(). Start
	 * tags with other names, text and end tags match no branch and are simply stepped over. If an
	 * element such as lvl2pPr appears twice, the later one replaces the earlier set. The loop has
	 * no other exit.
	 */
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("defPPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				// Passes the reader and the element name defPPr to TextParagraphProperties; the
				// result replaces the empty set made in the constructor.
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
				// Advances until the extLst end tag, so the extension list content is not parsed
				// as styles.
				while(!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					reader.get().next();
				}
			}

			// This check also runs right after a branch has matched, so it sees whatever event the
			// child constructor left the reader on. Only the bodyStyle end tag in the presentation
			// namespace ends the loop, while the children are matched in the DrawingML namespace.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bodyStyle") && reader.get().getNamespaceURI().equals(Util.presentationNamespaceURI))
			{
				break;
			}

			// Advancing only after the end check means the method returns with the reader still on
			// the bodyStyle end tag, and the caller steps past it.
			reader.get().next();
		}
	}

	/**
	 * Makes a deep copy: each of the ten sets is copied through its own clone, so edits to the
	 * copy's sets do not reach this object. super.clone is not used; the copy starts from the
	 * no-arg constructor.
	 */
	@Override
	public SlideMasterBodyTextStyle clone()
	{
		SlideMasterBodyTextStyle copy = new SlideMasterBodyTextStyle();

		// If a source set were null, the copy would keep its empty default instead of null.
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
     * Builds the p:bodyStyle element by string concatenation in a fixed order: defPPr, then
     * lvl1pPr to lvl9pPr, then the closing tag. Each set is serialized by toXml under its element
     * name and is appended only if TextParagraphProperties.isEmpty says that string is not empty.
     * For example, if only level 1 has content, the result is the opening tag, the lvl1pPr XML,
     * then the closing tag. If every set is empty, the result is <p:bodyStyle></p:bodyStyle>.
     */
    @Override
	public String toString() 
	{
		String text = "<p:bodyStyle>";

		String defPPr = this.defaultParagraphStyle.toXml("defPPr");
		if (!TextParagraphProperties.isEmpty(defPPr, "defPPr"))
		{
			// text still holds only the opening tag at this point, so this assignment has the same
			// effect as appending defPPr.
			text = "<p:bodyStyle>" + defPPr;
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

		// The closing tag is added whether or not any set was written.
		text += "</p:bodyStyle>";

		return text;
	}

	/**
	 * The getters return the stored objects themselves, not copies, so changes made through them
	 * show up in later toString output and in clone results.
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
