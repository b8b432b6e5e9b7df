/*
 * Holds the settings of a p:cViewPr element: an optional scale, an optional origin and a
 * variable-scale flag. Parsing reads varScale from the current start tag, passes scale and origin
 * children to their own classes, and stops on the cViewPr end tag. toString writes the element
 * back and leaves out null children and a false flag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class CommonViewProperties {

	/**
	 * Null until parsed or set; clone and toString skip it while it is null, and the same holds
	 * for scale.
	 */
	private Origin origin;
	private Scale scale;

	private boolean variableScale;

	public CommonViewProperties() {

	}

	CommonViewProperties(InternalXMLStreamReader parser) throws XMLStreamException {

		parseXml(parser);
	}

	private void parseXml(InternalXMLStreamReader parser) throws XMLStreamException {

		String value = parser.get().getAttributeValue(null, "varScale");

		if (value != null && value.length() > 0) {
			variableScale = PresentationEnumUtil.parseBoolean(value);
		}

		// The end-tag test is a separate if rather than an else branch, so it also runs on the
		// event that is current after a child constructor returns.
		while (true) {
			if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("scale") && parser.get().getNamespaceURI().equals(Util.P)) {
				scale = new Scale(parser);

			} else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("origin") && parser.get().getNamespaceURI().equals(Util.P)) {
				origin = new Origin(parser);
			}

			if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("cViewPr") && parser.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			parser.get().next();
		}
	}

	public CommonViewProperties clone() {

		CommonViewProperties copy = new CommonViewProperties();

		if (origin != null) {
			copy.origin = origin.clone();
		}

		if (scale != null) {
			copy.scale = scale.clone();
		}

		copy.variableScale = variableScale;

		return copy;
	}

	public String toString() {

		String s = "";

		if (variableScale) {
			s = s + " varScale=\"1\"";
		}

		String elementXml = "<p:cViewPr" + s + ">";

		// Scale is always written before origin, whatever order the parsed input had.
		if (scale != null) {
			elementXml = elementXml + scale.toString();
		}

		if (origin != null) {
			elementXml = elementXml + origin.toString();
		}

		elementXml += "</p:cViewPr>";
		return elementXml;
	}

	/**
	 * True only for the output of an instance with no scale, no origin and varScale false.
	 */
	static boolean isEmptyElement(String xml) {

		if (xml.equals("<p:cViewPr></p:cViewPr>")) {
			return true;
		} else {
			return false;
		}
	}

	public Origin getOrigin() {
		return origin;
	}

	public void setOrigin(Origin origin) {
		this.origin = origin;
	}

	public Scale getScale() {
		return scale;
	}

	public void setScale(Scale scale) {
		this.scale = scale;
	}

	public boolean isVariableScale() {
		return variableScale;
	}

	public void setVariableScale(boolean variableScale) {
		this.variableScale = variableScale;
	}
}
