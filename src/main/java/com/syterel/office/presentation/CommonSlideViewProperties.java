/*
 * Models the common slide view settings: three snap and guide flags, a nested common view element
 * and a list of guides. The package-private constructor reads them from a streaming reader placed
 * on the p:cSldViewPr start tag. It hands the cViewPr child to CommonViewProperties and each guide
 * to Guide, and stops at the matching end tag. toString writes the settings back as XML, leaving
 * out default flags and empty children. clone builds a new instance whose nested view and guides
 * come from their own clone methods.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the slide view settings read from and written as a p:cSldViewPr element. Fields default to
 * an empty common view, no guides and the schema's flag defaults (snapToGrid true, the others false).
 */
public class CommonSlideViewProperties {

	/**
	 * Replaced only when a cViewPr child is parsed, and there is no setter, so the field is never
	 * null and toString and clone use it without a check.
	 */
	private CommonViewProperties commonViewProperties = new CommonViewProperties();
	/**
	 * Filled in document order by parseXml; getGuides returns this same list, so callers add or
	 * remove guides through it.
	 */
	private List<Guide> guides = new ArrayList<Guide>();
	private boolean showGuides;
	private boolean snapToGrid = true;
	private boolean snapToObjects;

	public CommonSlideViewProperties() {

	}

	/**
	 * Expects the reader on the cSldViewPr start tag, because the attributes are read from the
	 * current event; it returns with the reader on the matching end tag.
	 */
	CommonSlideViewProperties(InternalXMLStreamReader parser) throws XMLStreamException {

		parseXml(parser);
	}

	private void parseXml(InternalXMLStreamReader parser) throws XMLStreamException {

		String showGuidesValue = parser.get().getAttributeValue(null, "showGuides");
		String snapToGridValue = parser.get().getAttributeValue(null, "snapToGrid");
		String snapToObjectsValue = parser.get().getAttributeValue(null, "snapToObjects");

		// A missing or empty attribute leaves the flag at its default, which is the same value toString
		// treats as absent.
		if (showGuidesValue != null && showGuidesValue.length() > 0) {
			showGuides = PresentationEnumUtil.parseBoolean(showGuidesValue);
		}

		if (snapToGridValue != null && snapToGridValue.length() > 0) {
			snapToGrid = PresentationEnumUtil.parseBoolean(snapToGridValue);
		}

		if (snapToObjectsValue != null && snapToObjectsValue.length() > 0) {
			snapToObjects = PresentationEnumUtil.parseBoolean(snapToObjectsValue);
		}

		// Walks events until the cSldViewPr end tag. Each match needs both the local name and the
		// presentation namespace, so an element with the same name in another namespace is passed
		// over.
		while (true) {
			if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("cViewPr") && parser.get().getNamespaceURI().equals(Util.P)) {
				commonViewProperties = new CommonViewProperties(parser);

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("guideLst") && parser.get().getNamespaceURI().equals(Util.P)) {

				// Collects guide elements until the guideLst end tag; the outer loop's next() then
				// moves past that end tag.
				while (true) {
					if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
							parser.get().getLocalName().equals("guide") && parser.get().getNamespaceURI().equals(Util.P)) {
						Guide guide = new Guide(parser);
						guides.add(guide);

					} else if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
							parser.get().getLocalName().equals("guideLst") && parser.get().getNamespaceURI().equals(Util.P)) {
						break;
					}

					parser.get().next();
				}

			} else if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("cSldViewPr") && parser.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			parser.get().next();
		}
	}

	/**
	 * Each nested object is cloned rather than shared, so adding a guide to the copy's list leaves
	 * this list unchanged.
	 */
	public CommonSlideViewProperties clone() {

		CommonSlideViewProperties copy = new CommonSlideViewProperties();
		copy.commonViewProperties = commonViewProperties.clone();

		for (Guide guide : guides) {
			copy.guides.add(guide.clone());
		}

		copy.showGuides = showGuides;
		copy.snapToGrid = snapToGrid;
		copy.snapToObjects = snapToObjects;

		return copy;
	}

	/**
	 * Flags are written only when they differ from their defaults: snapToGrid as "0", the others as
	 * "1".
	 */
	public String toString() {

		String s = "";

		// Example: snapToGrid false and showGuides true gives <p:cSldViewPr snapToGrid="0"
		// showGuides="1">, and the attributes always come in this order.
		if (!snapToGrid) {
			s = s + " snapToGrid=\"0\"";
		}

		if (snapToObjects) {
			s = s + " snapToObjects=\"1\"";
		}

		if (showGuides) {
			s = s + " showGuides=\"1\"";
		}

		String elementXml = "<p:cSldViewPr" + s + ">";

		String commonViewPropertiesXml = commonViewProperties.toString();

		// The nested view is dropped when it serialises to <p:cViewPr></p:cViewPr>, as a newly
		// constructed one does.
		if (!CommonViewProperties.isEmptyElement(commonViewPropertiesXml)) {
			elementXml = elementXml + commonViewPropertiesXml;
		}

		// The guideLst wrapper is written only when there is at least one guide, so an empty list
		// produces no wrapper element.
		if (guides.size() > 0) {
			elementXml += "<p:guideLst>";

			for (int i = 0; i < guides.size(); i++) {
				elementXml += guides.get(i).toString();
			}

			elementXml += "</p:guideLst>";
		}

		elementXml += "</p:cSldViewPr>";

		return elementXml;
	}

	/**
	 * Matches the exact text toString gives with default flags, no guides and an empty nested
	 * view, so a caller can leave out the whole element.
	 */
	static boolean isEmptyElement(String xml) {

		if (xml.equals("<p:cSldViewPr></p:cSldViewPr>")) {
			return true;
		} else {
			return false;
		}
	}

	public CommonViewProperties getCommonViewProperties() {
		return commonViewProperties;
	}

	public List<Guide> getGuides() {
		return guides;
	}

	public boolean isShowGuides() {
		return showGuides;
	}

	public void setShowGuides(boolean showGuides) {
		this.showGuides = showGuides;
	}

	public boolean isSnapToGrid() {
		return snapToGrid;
	}

	public void setSnapToGrid(boolean snapToGrid) {
		this.snapToGrid = snapToGrid;
	}

	public boolean isSnapToObjects() {
		return snapToObjects;
	}

	public void setSnapToObjects(boolean snapToObjects) {
		this.snapToObjects = snapToObjects;
	}
}
