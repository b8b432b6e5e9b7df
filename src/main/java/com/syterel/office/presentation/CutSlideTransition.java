/*
 * Represents the cut slide transition with its one flag, thruBlk. The flag is read from the start
 * tag and written as thruBlk="1" only when true, in a self-closing p:cut element.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class CutSlideTransition extends Transition {

	/**
	 * False by default, which is the case toString leaves out, so parsing an element that has no
	 * thruBlk keeps it absent.
	 */
	private boolean transitionThroughBlack;

	public CutSlideTransition() {

	}

	CutSlideTransition(InternalXMLStreamReader parser) throws XMLStreamException {

		String transitionThroughBlackValue = parser.get().getAttributeValue(null, "thruBlk");

		if (transitionThroughBlackValue != null && transitionThroughBlackValue.length() > 0) {
			transitionThroughBlack = PresentationEnumUtil.parseBoolean(transitionThroughBlackValue);
		}

		// Advances to the cut end tag, so the caller's loop resumes after this element.
		while (true) {
			if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null &&
					parser.get().getLocalName().equals("cut") && parser.get().getNamespaceURI().equals(Util.P)) {
				break;
			}

			parser.get().next();
		}
	}

	public CutSlideTransition clone() {

		CutSlideTransition copy = new CutSlideTransition();

		copy.transitionThroughBlack = transitionThroughBlack;

		return copy;
	}

	public String toString() {

		String s = "";

		if (transitionThroughBlack) {
			s += " thruBlk=\"1\"";
		}

		return "<p:cut" + s + "/>";
	}

	public boolean isTransitionThroughBlack() {
		return transitionThroughBlack;
	}

	public void setTransitionThroughBlack(boolean transitionThroughBlack) {
		this.transitionThroughBlack = transitionThroughBlack;
	}
}
