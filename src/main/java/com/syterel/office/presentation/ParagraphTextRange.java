/*
 * Holds a start and end position for a p:pRg element, reading them from its st and end attributes
 * and writing them back in the same form.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class ParagraphTextRange 
{
	/**
	 * -1 marks an unset bound; toString writes only values above -1, so 0 counts as a real value
	 * and is emitted.
	 */
	private long start = -1;
	private long end = -1;
	
	public ParagraphTextRange()
	{
		
	}
	
	public ParagraphTextRange(long start, long end)
	{
		this.start = start;
		this.end = end;
	}
	
	ParagraphTextRange(InternalXMLStreamReader parser) throws XMLStreamException 
	{
		parseXml(parser);
	}
	
	/**
	 * Non-numeric attribute text makes Long.parseLong throw NumberFormatException, while an absent
	 * or empty attribute keeps -1. The loop then moves past any content to the pRg end tag whose
	 * namespace equals Util.P and leaves the reader on it.
	 */
	private void parseXml(InternalXMLStreamReader parser) throws XMLStreamException 
	{
		String tempStart = parser.get().getAttributeValue(null, "st");
		String tempEnd = parser.get().getAttributeValue(null, "end");

		if (tempStart != null && tempStart.length() > 0) 
		{
			this.start = Long.parseLong(tempStart);
		}

		if (tempEnd != null && tempEnd.length() > 0) 
		{
			this.end = Long.parseLong(tempEnd);
		}

		while (true) 
		{
			if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("pRg") && parser.get().getNamespaceURI().equals(Util.P)) 
			{
				break;
			}

			parser.get().next();
		}
	}
	
	@Override
	public ParagraphTextRange clone() 
	{
		ParagraphTextRange clone = new ParagraphTextRange();
		clone.start = this.start;
		clone.end = this.end;

		return clone;
	}

	/**
	 * For example, start 2 and end 5 give <p:pRg st="2" end="5"/>; with both left at -1, or set to
	 * any negative value, the result is <p:pRg/>.
	 */
	@Override
	public String toString() 
	{
		String innerXml = "";

		if (start > -1) 
		{
			innerXml += " st=\"" + start + "\"";
		}

		if (end > -1) 
		{
			innerXml += " end=\"" + end + "\"";
		}

		return "<p:pRg" + innerXml + "/>";
	}

	public long getStart() 
	{
		return start;
	}

	public void setStart(long start) 
	{
		this.start = start;
	}

	public long getEnd() 
	{
		return end;
	}

	public void setEnd(long end) 
	{
		this.end = end;
	}

}
