/*
 * Wraps a single CommonViewProperties in a p:notesTextViewPr element, reading it from the shared
 * XML reader and writing it back as a string. The field starts as an empty CommonViewProperties
 * and is only ever replaced by a parsed one, so clone and toString never see null. toString drops
 * the child when it serializes as empty, and isEmpty lets a caller recognize the bare wrapper that
 * results.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class NotesTextViewProperties {
	private CommonViewProperties commonViewProperties = new CommonViewProperties();

	public NotesTextViewProperties() {
	}

	NotesTextViewProperties(InternalXMLStreamReader reader) throws XMLStreamException {
		read(reader);
	}

	private void read(InternalXMLStreamReader reader) throws XMLStreamException {
		// Each cViewPr start tag in the Util.P namespace replaces the field, so if several appear
		// the last one wins; the loop ends on the notesTextViewPr end tag without consuming it.
		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cViewPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				commonViewProperties = new CommonViewProperties(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notesTextViewPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public NotesTextViewProperties clone() {
		NotesTextViewProperties notesTextViewProperties = new NotesTextViewProperties();
		notesTextViewProperties.commonViewProperties = commonViewProperties.clone();

		return notesTextViewProperties;
	}

	@Override
	public String toString() {
		String xml = "<p:notesTextViewPr>";
		String tempXml = commonViewProperties.toString();

		if (!CommonViewProperties.isEmptyElement(tempXml)) {
			xml += tempXml;
		}

		xml += "</p:notesTextViewPr>";
		return xml;
	}

	static boolean isEmpty(String xml) {
		if (xml.equals("<p:notesTextViewPr></p:notesTextViewPr>")) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the common view properties.
	 * 
	 * @return the common view properties.
	 */
	public CommonViewProperties getCommonViewProperties() {
		return commonViewProperties;
	}
}
