/*
 * Holds an n/d ratio read from the d and n attributes of a DrawingML `sy` element and written back
 * as a self-closing `<a:sy>`. Long.MIN_VALUE marks a part as unset, and toString leaves that part
 * out.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

public class VerticalRatio
{
	private long denominator = Long.MIN_VALUE;
	private long numerator = Long.MIN_VALUE;
	
	public VerticalRatio()
	{
		
	}
	
	/**
	 * Takes the denominator first and the numerator second, the reverse of the n/d order in the
	 * output.
	 */
	public VerticalRatio(long denominator, long numerator)
	{
		this.denominator = denominator;
		this.numerator = numerator;
	}
	
	VerticalRatio(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parse(reader);
	}
	
	/**
	 * Reads the attributes of the current element, then advances to the sy end tag in the
	 * DrawingML namespace and leaves the reader on it.
	 */
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String denominatorValue = reader.get().getAttributeValue(null, "d");
		String numeratorValue = reader.get().getAttributeValue(null, "n");
		
		if(denominatorValue != null && denominatorValue.length() > 0)
		{		
			// A value that is not a whole number makes Long.parseLong throw NumberFormatException.
			denominator = Long.parseLong(denominatorValue);
		}
		
		if(numeratorValue != null && numeratorValue.length() > 0)
		{
			numerator = Long.parseLong(numeratorValue);
		}
		
		while(true)
		{
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
			   reader.get().getLocalName().equals("sy") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	@Override
	public VerticalRatio clone()
	{
		VerticalRatio copy = new VerticalRatio();
		
		copy.denominator = this.denominator;
		copy.numerator = this.numerator;
		
		return copy;
	}
	
	@Override
	public String toString() 
	{
		// The numerator is written before the denominator. For example, numerator 1 and
		// denominator 2 give `<a:sy n="1" d="2"/>`, and setting a part to Long.MIN_VALUE drops its
		// attribute.
		String startElement = "<a:sy";
		String endElement = "";
	
		if(numerator > Long.MIN_VALUE)
		{
			startElement += " n=\"" + numerator + "\"";
		}
		
		if(denominator > Long.MIN_VALUE)
		{
			startElement += " d=\"" + denominator + "\"";
		}
		
		startElement += "/>";
		
		return startElement + endElement;
	}

	public long getDenominator() 
	{
		return denominator;
	}

	public void setDenominator(long denominator) 
	{
		this.denominator = denominator;
	}

	public long getNumerator() 
	{
		return numerator;
	}

	public void setNumerator(long numerator) 
	{
		this.numerator = numerator;
	}
}
