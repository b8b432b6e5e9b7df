/*
 * Holds the paragraph properties of a notes style: one default entry and nine list-level entries,
 * each a TextParagraphProperties. The reader constructor walks a p:notesStyle element. It hands
 * each defPPr or lvlNpPr child in the DrawingML main namespace to TextParagraphProperties to
 * parse, and skips any extLst. toString writes the same children back inside p:notesStyle and
 * leaves out entries whose XML counts as empty. clone copies every entry, so the copy shares no
 * property objects with the source. All fields start as empty property objects, so getters return
 * a non-null object even when the source element lacked that child.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.TextParagraphProperties;
import com.syterel.xml.stream.XMLStreamException;

public class NotesTextStyle {
	/**
	 * Each entry starts empty and is replaced only when read() finds the matching child element.
	 * If a child appears twice, the later one overwrites the earlier.
	 */
	private TextParagraphProperties defaultParagraphStyle = new TextParagraphProperties();

	/**
	 * Entries for list levels 1 to 9. They are matched to lvl1pPr through lvl9pPr and written back
	 * in that order.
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
	 * Creates a style with all ten entries empty; clone() builds its copy on top of this.
	 */
	public NotesTextStyle() {
	}

	/**
	 * Parses from the reader, which is expected to sit at or inside a p:notesStyle element. On
	 * return the reader rests on that element's end tag.
	 */
	public NotesTextStyle(InternalXMLStreamReader reader) throws XMLStreamException {
		read(reader);
	}

	/**
	 * Loops over reader events until the end tag of notesStyle in the Util.P namespace. Local name
	 * and namespace are null-checked before comparing, because events that are not elements may
	 * carry neither. A matching start element is passed, with its name, to the
	 * TextParagraphProperties constructor. Children with any other name are stepped over one event
	 * at a time.
	 */
	private void read(InternalXMLStreamReader reader) throws XMLStreamException {
		while (true) {
			// Only the DrawingML main namespace is accepted, so a defPPr bound to any other
			// namespace falls through to the skip path.
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("defPPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				defaultParagraphStyle = new TextParagraphProperties(reader, "defPPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl1pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel1TextStyle = new TextParagraphProperties(reader, "lvl1pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl2pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel2TextStyle = new TextParagraphProperties(reader, "lvl2pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl3pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel3TextStyle = new TextParagraphProperties(reader, "lvl3pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl4pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel4TextStyle = new TextParagraphProperties(reader, "lvl4pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl5pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel5TextStyle = new TextParagraphProperties(reader, "lvl5pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl6pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel6TextStyle = new TextParagraphProperties(reader, "lvl6pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl7pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel7TextStyle = new TextParagraphProperties(reader, "lvl7pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl8pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel8TextStyle = new TextParagraphProperties(reader, "lvl8pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lvl9pPr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				listLevel9TextStyle = new TextParagraphProperties(reader, "lvl9pPr");
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				while (true) {
					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
						break;
					}

					reader.get().next();
				}
			}

			// Checked after the dispatch on every pass, so the loop stops while the current event
			// is the closing tag and does not read past it.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notesStyle") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			// Advances one event before the next round of comparisons.
			reader.get().next();
		}
	}
	
	/**
	 * Deep copy: each non-null entry is replaced in the copy by its own clone. A null entry leaves
	 * the fresh empty default in the copy rather than null.
	 */
	@Override
	public NotesTextStyle clone() {
		NotesTextStyle notesTextStyle = new NotesTextStyle();
		
		if (defaultParagraphStyle != null) {
			notesTextStyle.defaultParagraphStyle = defaultParagraphStyle.clone();
		}
		
		if (listLevel1TextStyle != null) {
			notesTextStyle.listLevel1TextStyle = listLevel1TextStyle.clone();
		}
		
		if (listLevel2TextStyle != null) {
			notesTextStyle.listLevel2TextStyle = listLevel2TextStyle.clone();
		}
		
		if (listLevel3TextStyle != null) {
			notesTextStyle.listLevel3TextStyle = listLevel3TextStyle.clone();
		}
		
		if (listLevel4TextStyle != null) {
			notesTextStyle.listLevel4TextStyle = listLevel4TextStyle.clone();
		}
		
		if (listLevel5TextStyle != null) {
			notesTextStyle.listLevel5TextStyle = listLevel5TextStyle.clone();
		}
		
		if (listLevel6TextStyle != null) {
			notesTextStyle.listLevel6TextStyle = listLevel6TextStyle.clone();
		}
		
		if (listLevel7TextStyle != null) {
			notesTextStyle.listLevel7TextStyle = listLevel7TextStyle.clone();
		}
		
		if (listLevel8TextStyle != null) {
			notesTextStyle.listLevel8TextStyle = listLevel8TextStyle.clone();
		}
		
		if (listLevel9TextStyle != null) {
			notesTextStyle.listLevel9TextStyle = listLevel9TextStyle.clone();
		}
		
		return notesTextStyle;
	}

	/**
	 * Builds the element by string concatenation. Each entry is serialised under its tag name and
	 * appended only when TextParagraphProperties.isEmpty does not judge it empty. This omits
	 * levels with no properties instead of writing empty tags. The output order is always defPPr,
	 * then lvl1pPr through lvl9pPr, whatever order the source used.
	 */
	@Override
	public String toString() {
		String xml = "<p:notesStyle>";
		String tempXml = null;

		tempXml = defaultParagraphStyle.toXml("defPPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "defPPr")) {
			// Same as appending, since xml still holds only the opening tag at this point.
			xml = "<p:notesStyle>" + tempXml;
		}

		// Each of the nine levels follows the same pattern: serialise under its tag name, test for
		// emptiness with that same name, then append.
		tempXml = listLevel1TextStyle.toXml("lvl1pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl1pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel2TextStyle.toXml("lvl2pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl2pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel3TextStyle.toXml("lvl3pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl3pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel4TextStyle.toXml("lvl4pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl4pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel5TextStyle.toXml("lvl5pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl5pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel6TextStyle.toXml("lvl6pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl6pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel7TextStyle.toXml("lvl7pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl7pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel8TextStyle.toXml("lvl8pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl8pPr")) {
			xml += tempXml;
		}

		tempXml = listLevel9TextStyle.toXml("lvl9pPr");

		if (!TextParagraphProperties.isEmpty(tempXml, "lvl9pPr")) {
			xml += tempXml;
		}

		// The closing tag is always written, so when every entry is judged empty the result is
		// just the opening and closing notesStyle tags.
		xml += "</p:notesStyle>";
		return xml;
	}

	/**
	 * Gets the default paragraph style.
	 * 
	 * @return the default paragraph style.
	 */
	public TextParagraphProperties getDefaultParagraphStyle() {
		// Returns the held object itself, not a copy, so changes made through it appear in later
		// toString and clone calls.
		return defaultParagraphStyle;
	}

	/**
	 * Gets the level 1 list text style.
	 * 
	 * @return the level 1 list text style.
	 */
	public TextParagraphProperties getListLevel1TextStyle() {
		// The level getters likewise hand out the stored object, which replaces any earlier one
		// when read() meets that level's element.
		return listLevel1TextStyle;
	}

	/**
	 * Gets the level 2 list text style.
	 * 
	 * @return the level 2 list text style.
	 */
	public TextParagraphProperties getListLevel2TextStyle() {
		return listLevel2TextStyle;
	}

	/**
	 * Gets the level 3 list text style.
	 * 
	 * @return the level 3 list text style.
	 */
	public TextParagraphProperties getListLevel3TextStyle() {
		return listLevel3TextStyle;
	}

	/**
	 * Gets the level 4 list text style.
	 * 
	 * @return the level 4 list text style.
	 */
	public TextParagraphProperties getListLevel4TextStyle() {
		return listLevel4TextStyle;
	}

	/**
	 * Gets the level 5 list text style.
	 * 
	 * @return the level 5 list text style.
	 */
	public TextParagraphProperties getListLevel5TextStyle() {
		return listLevel5TextStyle;
	}

	/**
	 * Gets the level 6 list text style.
	 * 
	 * @return the level 6 list text style.
	 */
	public TextParagraphProperties getListLevel6TextStyle() {
		return listLevel6TextStyle;
	}

	/**
	 * Gets the level 7 list text style.
	 * 
	 * @return the level 7 list text style.
	 */
	public TextParagraphProperties getListLevel7TextStyle() {
		return listLevel7TextStyle;
	}

	/**
	 * Gets the level 8 list text style.
	 * 
	 * @return the level 8 list text style.
	 */
	public TextParagraphProperties getListLevel8TextStyle() {
		return listLevel8TextStyle;
	}

	/**
	 * Gets the level 9 list text style.
	 * 
	 * @return the level 9 list text style.
	 */
	public TextParagraphProperties getListLevel9TextStyle() {
		return listLevel9TextStyle;
	}
}
