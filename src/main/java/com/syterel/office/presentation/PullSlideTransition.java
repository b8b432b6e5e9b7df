/*
 * Represents a pull slide transition with one optional TransitionEightDirection, parsed from the
 * dir attribute of a p:pull element and written back to the same tag. The reader constructor reads
 * dir while positioned on the start tag. It then advances the shared reader until it sits on the
 * matching end tag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class PullSlideTransition extends Transition {

	/**
	 * NONE stands for no dir attribute. It stays when dir is missing or empty, and it keeps dir
	 * out of toString.
	 */
	private TransitionEightDirection direction = TransitionEightDirection.NONE;

	public PullSlideTransition() {

	}

	PullSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException {

		String directionString = reader.get().getAttributeValue(null, "dir");

		if (directionString != null && directionString.length() > 0) {
			direction = PresentationEnumUtil.parseTransitionEightDirection(directionString);
		}

		// Stops on the p:pull end tag in the presentation namespace without consuming it, skipping
		// any content before it.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("pull") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	public PullSlideTransition clone() {
		PullSlideTransition pullSlideTransition = new PullSlideTransition();

		pullSlideTransition.direction = this.direction;

		return pullSlideTransition;

	}

	public String toString() {

		String attributes = "";

		if (direction != TransitionEightDirection.NONE) {
			attributes += " dir=\"" + PresentationEnumUtil.formatTransitionEightDirection(direction) + "\"";
		}

		return "<p:pull" + attributes + "/>";

	}

	public TransitionEightDirection getDirection() {
		return direction;
	}

	public void setDirection(TransitionEightDirection direction) {
		this.direction = direction;
	}
}
