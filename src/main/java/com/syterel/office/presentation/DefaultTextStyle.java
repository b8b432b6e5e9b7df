/*
 * Holds the presentation-wide default text style: one default paragraph entry and one entry for
 * each list level from 1 to 9, each a TextParagraphProperties. The parsing constructor expects the
 * reader inside a p:defaultTextStyle element. It sends each DrawingML defPPr or lvlNpPr child to a
 * TextParagraphProperties constructor together with that element's name, skips any extLst, and
 * stops at the defaultTextStyle end tag. toString writes the element back in a fixed order, defPPr
 * first and then levels 1 to 9, leaving out entries that serialise as empty. clone copies each
 * entry through its own clone.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.TextParagraphProperties;
import com.syterel.xml.stream.XMLStreamException;

public class DefaultTextStyle {

	/**
	 * Every style starts as a fresh TextParagraphProperties, so toString can call toXml on it
	 * without a null check even when the level was absent from the input.
	 */
	private TextParagraphProperties defaultParagraphStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel1TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel2TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel3TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel4TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel5TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel6TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel7TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel8TextStyle = new TextParagraphProperties();
	private TextParagraphProperties listLevel9TextStyle = new TextParagraphProperties();

	public DefaultTextStyle() {

	}

	/**
	 * Public, unlike the other parsing constructors here; it expects the reader at or inside the
	 * defaultTextStyle start tag and leaves it on the matching end tag.
	 */
	public DefaultTextStyle(InternalXMLStreamReader parser) throws XMLStreamException {

		parseXml(parser);
	}

	private void parseXml(InternalXMLStreamReader parser) throws XMLStreamException {

		// Children must be in the DrawingML main namespace, and only the closing defaultTextStyle
		// tag is matched against the presentation namespace. A child with the right name in
		// another namespace matches no branch and is stepped over by next().
		while (true) {
			if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("defPPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				// The name passed here is passed again to toXml and isEmpty in toString, so the
				// constructor argument and those calls must stay in step.
				defaultParagraphStyle = new TextParagraphProperties(parser, "defPPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl1pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				// A repeated level element replaces the earlier one, so the last occurrence in the
				// input is the one kept; this holds for every level.
				listLevel1TextStyle = new TextParagraphProperties(parser, "lvl1pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl2pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel2TextStyle = new TextParagraphProperties(parser, "lvl2pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl3pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel3TextStyle = new TextParagraphProperties(parser, "lvl3pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl4pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel4TextStyle = new TextParagraphProperties(parser, "lvl4pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl5pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel5TextStyle = new TextParagraphProperties(parser, "lvl5pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl6pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel6TextStyle = new TextParagraphProperties(parser, "lvl6pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl7pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel7TextStyle = new TextParagraphProperties(parser, "lvl7pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl8pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel8TextStyle = new TextParagraphProperties(parser, "lvl8pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("lvl9pPr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel9TextStyle = new TextParagraphProperties(parser, "lvl9pPr");

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("extLst") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

				// Steps forward until the extLst end tag, so the extension content is kept out of
				// the style fields.
				while (!(parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
						parser.get().getLocalName().equals("extLst") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
					// Stops on the extLst end tag; the outer loop's next() then moves past it.
					parser.get().next();
				}
			}

			// Checked after the child branches rather than as another else, so the end tag is also
			// caught on the event a child constructor leaves current.
			if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("defaultTextStyle") && parser.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			parser.get().next();
		}
	}

	/**
	 * The copy starts with its own fresh styles, and each non-null style here replaces its
	 * counterpart with a clone.
	 */
	public DefaultTextStyle clone() {

		DefaultTextStyle copy = new DefaultTextStyle();

		if (defaultParagraphStyle != null) {
			copy.defaultParagraphStyle = defaultParagraphStyle.clone();
		}

		if (listLevel1TextStyle != null) {
			copy.listLevel1TextStyle = listLevel1TextStyle.clone();
		}

		if (listLevel2TextStyle != null) {
			copy.listLevel2TextStyle = listLevel2TextStyle.clone();
		}

		if (listLevel3TextStyle != null) {
			copy.listLevel3TextStyle = listLevel3TextStyle.clone();
		}

		if (listLevel4TextStyle != null) {
			copy.listLevel4TextStyle = listLevel4TextStyle.clone();
		}

		if (listLevel5TextStyle != null) {
			copy.listLevel5TextStyle = listLevel5TextStyle.clone();
		}

		if (listLevel6TextStyle != null) {
			copy.listLevel6TextStyle = listLevel6TextStyle.clone();
		}

		if (listLevel7TextStyle != null) {
			copy.listLevel7TextStyle = listLevel7TextStyle.clone();
		}

		if (listLevel8TextStyle != null) {
			copy.listLevel8TextStyle = listLevel8TextStyle.clone();
		}

		if (listLevel9TextStyle != null) {
			copy.listLevel9TextStyle = listLevel9TextStyle.clone();
		}

		return copy;
	}


	/**
	 * The order is fixed whatever order the input had. Example: if only level 2 serialises as
	 * non-empty, the result is <p:defaultTextStyle>, then the lvl2pPr XML, then the closing tag.
	 */
	public String toString() {

		String elementXml = "<p:defaultTextStyle>";

		// The local variable shadows the field, so this. is needed to reach the field on this
		// line.
		String defaultParagraphStyle = this.defaultParagraphStyle.toXml("defPPr");

		// isEmpty is given both the serialised text and the element name it was written with, and
		// an entry it reports as empty is not appended.
		if (!TextParagraphProperties.isEmpty(defaultParagraphStyle, "defPPr")) {
			elementXml += defaultParagraphStyle;
		}

		String list1Style = listLevel1TextStyle.toXml("lvl1pPr");

		if (!TextParagraphProperties.isEmpty(list1Style, "lvl1pPr")) {
			elementXml += list1Style;
		}

		String list2Style = listLevel2TextStyle.toXml("lvl2pPr");

		if (!TextParagraphProperties.isEmpty(list2Style, "lvl2pPr")) {
			elementXml += list2Style;
		}

		String list3Style = listLevel3TextStyle.toXml("lvl3pPr");

		if (!TextParagraphProperties.isEmpty(list3Style, "lvl3pPr")) {
			elementXml += list3Style;
		}

		String list4Style = listLevel4TextStyle.toXml("lvl4pPr");

		if (!TextParagraphProperties.isEmpty(list4Style, "lvl4pPr")) {
			elementXml += list4Style;
		}

		String list5Style = listLevel5TextStyle.toXml("lvl5pPr");

		if (!TextParagraphProperties.isEmpty(list5Style, "lvl5pPr")) {
			elementXml += list5Style;
		}

		String list6Style = listLevel6TextStyle.toXml("lvl6pPr");

		if (!TextParagraphProperties.isEmpty(list6Style, "lvl6pPr")) {
			elementXml += list6Style;
		}

		String list7Style = listLevel7TextStyle.toXml("lvl7pPr");

		if (!TextParagraphProperties.isEmpty(list7Style, "lvl7pPr")) {
			elementXml += list7Style;
		}

		String list8Style = listLevel8TextStyle.toXml("lvl8pPr");

		if (!TextParagraphProperties.isEmpty(list8Style, "lvl8pPr")) {
			elementXml += list8Style;
		}

		String list9Style = listLevel9TextStyle.toXml("lvl9pPr");

		if (!TextParagraphProperties.isEmpty(list9Style, "lvl9pPr")) {
			elementXml += list9Style;
		}

		// The wrapper element is always written, even when every entry was dropped.
		elementXml += "</p:defaultTextStyle>";

		return elementXml;
	}
	
	
	/**
	 * The getters return the live objects, so edits made through them appear in toString; with no
	 * setters, a style can be edited but not replaced.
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
