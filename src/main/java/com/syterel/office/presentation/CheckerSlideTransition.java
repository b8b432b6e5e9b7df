/*
 * Models a checker slide transition whose only setting is an optional direction. That direction is
 * read from the dir attribute of a checker element and written back as a self-closing p:checker
 * tag. The reader constructor parses the attribute, then moves the stream to the closing checker
 * tag before returning.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Checker slide transition.
 * 
 */
public class CheckerSlideTransition extends Transition {
	/**
	 * NONE means no direction was given, and toString then leaves out the dir attribute.
	 */
	private Direction direction = Direction.NONE;

	public CheckerSlideTransition() {
	}
	
	CheckerSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException {
		String directionValue = reader.get().getAttributeValue(null, "dir");
		
		// A missing or empty dir keeps the default NONE.
		if (directionValue != null && directionValue.length() > 0) {
			direction = PresentationEnumUtil.parseDirection(directionValue);
		}
		
		while(true) {
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("checker") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}
			
			reader.get().next();
		}
	}
	
	/**
	 * Returns a copy of the object.
	 * 
	 * @return the copy of the object
	 */
	@Override
	public CheckerSlideTransition clone() {
		CheckerSlideTransition copy = new CheckerSlideTransition();
				
		copy.direction = direction;
				
		return copy;
	}	
	
	@Override
	public String toString() {
		String attributeString = "";
		
		// For example, with direction NONE the output is just <p:checker/>.
		if(direction != Direction.NONE) {
			attributeString += " dir=\"" + PresentationEnumUtil.parseDirection(direction) + "\"";
		}
		
		String xml = "<p:checker";
		xml += attributeString;
		xml += "/>";

		return xml;
	}

	/**
	 * Gets the checkerboard effect.
	 * 
	 * @return the direction
	 * 
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * Sets the checkerboard effect.
	 * 
	 * @param direction the direction
	 * 
	 */
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
}
