/*
 * Wraps a single CommonViewProperties in a p:outlineViewPr element, reading it from the shared XML
 * reader and writing it back as text. The field starts as an empty CommonViewProperties and is
 * only replaced by a parsed one, so clone and toString never meet null.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class OutlineViewProperties {
	private CommonViewProperties commonViewProperties = new CommonViewProperties();

	public OutlineViewProperties() {
	}

	OutlineViewProperties(InternalXMLStreamReader reader) throws XMLStreamException {
		read(reader);
	}

	private void read(InternalXMLStreamReader reader) throws XMLStreamException {
		// Each cViewPr start tag in the Util.P namespace replaces the field, so the last one wins;
		// the loop ends on the outlineViewPr end tag and leaves the reader on it.
		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cViewPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				commonViewProperties = new CommonViewProperties(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("outlineViewPr") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public OutlineViewProperties clone() {
		OutlineViewProperties outlineViewProperties = new OutlineViewProperties();
		outlineViewProperties.commonViewProperties = commonViewProperties.clone();

		return outlineViewProperties;
	}

	@Override
	public String toString() {
		String xml = "<p:outlineViewPr>";
		String tempXml = commonViewProperties.toString();

		if (!CommonViewProperties.isEmptyElement(tempXml)) {
			xml += tempXml;
		}

		xml += "</p:outlineViewPr>";
		return xml;
	}

	/**
	 * True only for the exact text toString gives when the child was dropped as empty, so a caller
	 * can omit the whole element.
	 */
	static boolean isEmpty(String xml) {
		if (xml.equals("<p:outlineViewPr></p:outlineViewPr>")) {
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
