/*
 * Models a slide range element with a start and an end number, read from and written to its st and
 * end attributes.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SlideRange extends SlideList{
	private int start;
	private int end;
	
	public SlideRange()
	{
		
	}
	
	public SlideRange(int start, int end)
	{
		// Both values are kept only when start is positive and end is not below start. Otherwise
		// both stay 0, so new SlideRange(3, 1) writes "<p:sldRg/>".
		if(start > 0 && end >= start)
		{
			this.start = start;
			this.end = end;
		}
	}
	
	SlideRange(InternalXMLStreamReader reader)throws XMLStreamException
	{
		// A missing or empty attribute leaves its field at 0. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		String startString = reader.get().getAttributeValue(null, "st");
		String endString = reader.get().getAttributeValue(null, "end");
		
		if(startString != null && startString.length() > 0)
		{
			this.start = Integer.parseInt(startString);
		}
		
		if(endString != null && endString.length() > 0)
		{
			this.end = Integer.parseInt(endString);
		}

		while (!reader.get().isEndElement() || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null || !reader.get().getLocalName().equals("sldRg") || !reader.get().getNamespaceURI().equals(Util.P))
		{
			reader.get().next();
		}
	}
	
	@Override
	public SlideRange clone()
    {
		SlideRange copy = new SlideRange(); 
		copy.start = this.start;
		copy.end = this.end;

        return copy;
    }
	
	@Override
	public String toString()
	{
		String slideRangeString = "<p:sldRg";
		
		if(start > 0)
		{
			slideRangeString = slideRangeString + " st=\"" + start + "\"";
		}
		
		// End is written only when it is positive and not below start. So start 5 and end 2, set
		// through the unchecked setters, give <p:sldRg st="5"/>.
		if(end > 0 && end >= start)
		{
			slideRangeString = slideRangeString + " end=\"" + end + "\"";
		}
		
		slideRangeString = slideRangeString + "/>";
		return slideRangeString;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
