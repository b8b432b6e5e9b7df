/*
 * Represents the cover slide transition, whose only setting is an optional eight-way direction.
 * The direction is read from the dir attribute and written back in a self-closing p:cover element.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class CoverSlideTransition extends Transition {

	/**
	 * NONE stands for an absent dir attribute; toString then writes no dir, so an element parsed
	 * without dir is written back without one.
	 */
	private TransitionEightDirection direction = TransitionEightDirection.NONE;

	public CoverSlideTransition() {

	}

	CoverSlideTransition(InternalXMLStreamReader parser) throws XMLStreamException {

		String directionValue = parser.get().getAttributeValue(null, "dir");

		if (directionValue != null && directionValue.length() > 0) {
			direction = PresentationEnumUtil.parseTransitionEightDirection(directionValue);
		}

		// Skips any content up to the cover end tag, so the caller carries on after this element.
		while (true) {
			if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("cover") && parser.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			parser.get().next();
		}
	}

	public CoverSlideTransition clone() {

		CoverSlideTransition copy = new CoverSlideTransition();

		copy.direction = direction;

		return copy;
	}

	public String toString() {

		String s = "";

		if (direction != TransitionEightDirection.NONE) {
			s += " dir=\"" + PresentationEnumUtil.formatTransitionEightDirection(direction) + "\"";
		}

		return "<p:cover" + s + "/>";
	}

	public TransitionEightDirection getDirection() {
		return direction;
	}

	public void setDirection(TransitionEightDirection direction) {
		this.direction = direction;
	}
}
