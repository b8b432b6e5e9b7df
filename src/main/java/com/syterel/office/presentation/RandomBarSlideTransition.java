/*
 * Represents a random-bar slide transition with one optional Direction, taken from the dir
 * attribute of a p:randomBar element and written back into that tag. The reader constructor reads
 * dir on the start tag, then moves the shared reader forward until it rests on the randomBar end
 * tag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class RandomBarSlideTransition extends Transition {

	/**
	 * NONE stands for an absent dir. An empty or missing attribute leaves it unchanged, and
	 * toString then writes <p:randomBar/>.
	 */
	private Direction direction = Direction.NONE;

	public RandomBarSlideTransition() {
	}

	RandomBarSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException {
		String directionString = reader.get().getAttributeValue(null, "dir");

		if (directionString != null && directionString.length() > 0) {
			direction = PresentationEnumUtil.parseDirection(directionString);
		}

		// Skips content until the presentation-namespace randomBar end tag and stops there without
		// consuming it.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("randomBar") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	public RandomBarSlideTransition clone() {
		RandomBarSlideTransition randomBarSlideTransition = new RandomBarSlideTransition();

		randomBarSlideTransition.direction = this.direction;

		return randomBarSlideTransition;
	}

	public String toString() {
		String attributes = "";

		if (direction != Direction.NONE) {
			attributes += " dir=\"" + PresentationEnumUtil.parseDirection(direction) + "\"";
		}

		return "<p:randomBar" + attributes + "/>";
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
}
