/*
 * Wraps a single CommonSlideViewProperties in a p:notesViewPr element, parsing it from the shared
 * XML reader and serializing it back. The field begins as an empty CommonSlideViewProperties and
 * is only ever replaced by a parsed instance, so clone and toString can dereference it without a
 * null check. When the child serializes as empty it is left out, which gives the bare wrapper that
 * isEmpty matches.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class NotesViewProperties {
	private CommonSlideViewProperties commonSlideViewProperties = new CommonSlideViewProperties();

	public NotesViewProperties() {
	}

	NotesViewProperties(InternalXMLStreamReader reader) throws XMLStreamException {
		read(reader);
	}

	private void read(InternalXMLStreamReader reader) throws XMLStreamException {
		// Each cSldViewPr start tag in the Util.P namespace replaces the field, so the last one
		// wins; the loop stops on the notesViewPr end tag and leaves the reader there.
		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cSldViewPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				commonSlideViewProperties = new CommonSlideViewProperties(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notesViewPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public NotesViewProperties clone() {
		NotesViewProperties notesViewProperties = new NotesViewProperties();
		notesViewProperties.commonSlideViewProperties = commonSlideViewProperties.clone();

		return notesViewProperties;
	}

	@Override
	public String toString() {
		String xml = "<p:notesViewPr>";
		String tempXml = commonSlideViewProperties.toString();

		if (!CommonSlideViewProperties.isEmptyElement(tempXml)) {
			xml += tempXml;
		}

		xml += "</p:notesViewPr>";
		return xml;
	}

	static boolean isEmpty(String xml) {
		if (xml.equals("<p:notesViewPr></p:notesViewPr>")) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the common slide view properties.
	 * 
	 * @return the common slide view properties.
	 */
	public CommonSlideViewProperties getCommonSlideViewProperties() {
		return commonSlideViewProperties;
	}
}
