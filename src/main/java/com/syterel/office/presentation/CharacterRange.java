package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class CharacterRange {

	/**
	 * -1 marks a bound as unset and leaves it out of output; a parsed value is stored as given
	 * with no check that start is at most end.
	 */
	private long start = -1;
    private long end = -1;
	
	public CharacterRange() {
	}
	
	/**
	 * Creates a new object using start and end parameters.
	 * 
	 * @param start start
	 * @param end end
	 * 
	 */	
	public CharacterRange(long start, long end) {
		this.start = start;
		this.end = end;
	}
	
	CharacterRange(InternalXMLStreamReader reader) throws XMLStreamException {		
		readXml(reader);
	}
	
	/**
	 * Missing or empty st or end attributes keep -1; non-numeric values throw
	 * NumberFormatException.
	 */
	private void readXml(InternalXMLStreamReader reader) throws XMLStreamException {
		String startValue = reader.get().getAttributeValue(null, "st");
		String endValue = reader.get().getAttributeValue(null, "end");
		
		if(startValue != null && startValue.length() > 0) {
			start = Long.parseLong(startValue);
		}
		
		if(endValue != null && endValue.length() > 0) {
			end = Long.parseLong(endValue);
		}		
				
		// Advances to the charRg end tag in the P namespace, skipping any content.
		while(true) {
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("charRg") && reader.get().getNamespaceURI().equals(Util.P)) {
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
	public CharacterRange clone() {		
		CharacterRange copy = new CharacterRange();
		copy.start = start;
		copy.end = end;
		
		return copy;
	}

	@Override
	public String toString() {
		String attributeString = "";
		
		if(start > -1) {
			attributeString += " st=\"" + start + "\"";
		}
		
		if(end > -1) {
			attributeString += " end=\"" + end + "\"";
		}
				
		String xml = "<p:charRg";
		xml += attributeString;
		xml += "/>";

		return xml;
	}	

	/**
	 * Gets the start value.
	 * 
	 * @return the start value
	 *
	 */
	public long getStart() {
		return start;
	}

	/**
	 * Sets the start value.
	 * 
	 * @param start the start value
	 *
	 */
	public void setStart(long start) {
		this.start = start;
	}

	/**
	 * Gets the end value.
	 * 
	 * @return the end value
	 *
	 */
	public long getEnd() {
		return end;
	}

	/**
	 * Sets the end value.
	 * 
	 * @param end the end value
	 *
	 */
	public void setEnd(long end) {
		this.end = end;
	}
}
