/*
 * Holds the notes page width and height as Unit values and maps them to and from a p:notesSz
 * element. The reader constructor takes cx and cy from the current element, then moves the shared
 * reader to that element's end tag. toString writes the values back as a self-closing element, and
 * clone makes a deep copy. A null dimension means the attribute was absent on input, and it is
 * left out on output.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.UnitType;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class NotesSlideSize {
	private Unit width;
	private Unit height;

	public NotesSlideSize() {
	}

	/**
	 * Keeps the given Unit objects by reference, not as copies.
	 */
	public NotesSlideSize(Unit width, Unit height) {
		this.width = width;
		this.height = height;
	}

	public NotesSlideSize(long width, long height) {
		this.width = new Unit(width, UnitType.ENGLISH_METRIC_UNIT);
		this.height = new Unit(height, UnitType.ENGLISH_METRIC_UNIT);
	}

	NotesSlideSize(InternalXMLStreamReader reader) throws XMLStreamException {
		read(reader);
	}

	/**
	 * Expects the reader on the notesSz start tag, since attributes come from the current event; a
	 * missing or empty attribute leaves the field null.
	 */
	private void read(InternalXMLStreamReader reader) throws XMLStreamException {
		String widthStr = reader.get().getAttributeValue(null, "cx");
		String heightStr = reader.get().getAttributeValue(null, "cy");

		if (widthStr != null && widthStr.length() > 0) {
			width = new Unit(widthStr);
		}

		if (heightStr != null && heightStr.length() > 0) {
			height = new Unit(heightStr);
		}

		// Stops on the matching end tag without stepping past it, so the caller resumes from
		// there.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notesSz") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public NotesSlideSize clone() {
		NotesSlideSize notesSlideSize = new NotesSlideSize();
		
		if (height != null) {
			notesSlideSize.height = height.clone();
		}
		
		if (width != null) {
			notesSlideSize.width = width.clone();
		}
		
		return notesSlideSize;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder("<p:notesSz");
		
		if (width != null) {
			str.append(" cx=\"");
			str.append(width.toEnglishMetricUnit());
			str.append("\"");
		}
		
		if (height != null) {
			str.append(" cy=\"");
			str.append(height.toEnglishMetricUnit());
			str.append("\"");
		}

		str.append("/>");
		return str.toString();
	}

	/**
	 * Gets the slide's width.
	 * 
	 * @return the slide's width.
	 */
	public Unit getWidth() {
		return width;
	}

	/**
	 * Sets the slide's width.
	 * 
	 * @param width
	 *            the slide's width.
	 */
	public void setWidth(Unit width) {
		this.width = width;
	}

	/**
	 * Gets the slide's height.
	 * 
	 * @return the slide's height.
	 */
	public Unit getHeight() {
		return height;
	}

	/**
	 * Sets the slide's height.
	 * 
	 * @param height
	 *            the slide's height.
	 */
	public void setHeight(Unit height) {
		this.height = height;
	}
}
