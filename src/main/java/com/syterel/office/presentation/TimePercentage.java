/*
 * Holds a percentage iterate interval read from a `tmPct` element in Util.P and printed as a
 * self-closing `<p:tmPct>`. The stored value is the attribute divided by 1000, and -1 means unset.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class TimePercentage extends IterateTimeInterval
{
	private double value = -1;
	
	public TimePercentage()
	{
		
	}
	
	/**
	 * Stores the argument as given, without the division by 1000 that parsing applies.
	 */
	public TimePercentage(long value)
	{
		this.value = value;
	}
	
	TimePercentage(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String valueAsString = reader.get().getAttributeValue(null, "val");
		
		if(valueAsString != null && valueAsString.length() > 0)
		{		
			// For example, val="25000" is stored as 25.0.
			value = Double.parseDouble(valueAsString) / 1000;
		}
		
		// Skips everything up to the tmPct end tag and leaves the reader on it.
		while(true)
		{
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
			   reader.get().getLocalName().equals("tmPct") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	@Override
	public TimePercentage clone()
	{
		TimePercentage copy = new TimePercentage();
		
		copy.value = this.value;
		
		return copy;
	}
	
	@Override
	public String toString() 
	{
		String startElement = "<p:tmPct";
		String endElement = "";
	
		if(this.value >= 0)
		{
			// Multiplies back and truncates to an int, so 25.0 gives 25000. Negative values write
			// no val.
			startElement += " val=\"" + (int)(this.value * 1000) + "\"";
		}
		
		startElement += "/>";
		
		return startElement + endElement;
	}

	public double getValue() 
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}	
}
