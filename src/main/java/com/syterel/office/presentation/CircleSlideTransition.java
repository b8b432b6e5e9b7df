/*
 * Represents a circle slide transition, which has no settings. Reading only skips the stream to
 * the closing circle tag, cloning makes a fresh instance, and the output is always <p:circle/>.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Circle slide transition.
 * 
 */
public class CircleSlideTransition extends Transition {
	
	public CircleSlideTransition() {
	}
	
	CircleSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException {
		// Any attributes or child elements inside circle are passed over and not kept.
		while(true) {
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("circle") && reader.get().getNamespaceURI().equals(Util.P)) {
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
	public CircleSlideTransition clone() {
		return new CircleSlideTransition();
	}	
	
	@Override
	public String toString() {
		return "<p:circle/>";
	}

}
