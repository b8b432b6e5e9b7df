/*
 * Represents a push slide transition with one optional TransitionSideDirection, taken from the dir
 * attribute of a p:push element and serialized back into it. The reader constructor must start on
 * the start tag, because it reads dir before moving the shared reader forward to the matching end
 * tag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class PushSlideTransition extends Transition {

	/**
	 * NONE means no dir attribute. It is kept for a missing or empty dir and makes toString write
	 * a bare <p:push/>.
	 */
	private TransitionSideDirection direction = TransitionSideDirection.NONE;

	public PushSlideTransition() {

	}

	PushSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException {

		String directionString = reader.get().getAttributeValue(null, "dir");

		if (directionString != null && directionString.length() > 0) {
			direction = PresentationEnumUtil.parseTransitionSideDirection(directionString);
		}

		// Advances until the p:push end tag in the presentation namespace and leaves the reader on
		// it.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("push") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	public PushSlideTransition clone() {
		PushSlideTransition pushSlideTransition = new PushSlideTransition();

		pushSlideTransition.direction = this.direction;

		return pushSlideTransition;

	}

	public String toString() {

		String attributes = "";

		if (direction != TransitionSideDirection.NONE) {
			attributes += " dir=\"" + PresentationEnumUtil.formatTransitionSideDirection(direction) + "\"";
		}

		return "<p:push" + attributes + "/>";

	}

	public TransitionSideDirection getDirection() {
		return direction;
	}

	public void setDirection(TransitionSideDirection direction) {
		this.direction = direction;
	}
}
