/*
 * Stores an absolute time for p:tmAbs, where "indefinite" maps to -1. The reader constructor
 * parses val and skips to the closing tag, and toString writes the value back.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class TimeAbsolute extends IterateTimeInterval
{
	/**
	 * -2 means no value, so toString omits val; -1 stands for indefinite; 0 and above are plain
	 * numbers.
	 */
	private long value = -2;
	
	public TimeAbsolute()
	{
		
	}
	
	public TimeAbsolute(long value)
	{
		this.value = value;
	}
	
	TimeAbsolute(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String valValue = reader.get().getAttributeValue(null, "val");
		
		if(valValue != null && valValue.length() > 0)
		{
			if(valValue.equals("indefinite"))
			{
				value = -1;
			}
			else
			{
				// Any other text goes to Long.parseLong, which throws NumberFormatException if it
				// is not a whole number.
				value = Long.parseLong(valValue);
			}
		}

		
		while(true)
		{	
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("tmAbs") && reader.get().getNamespaceURI().equals(Util.P))
				{
					break;
				}
			}					
			
			reader.get().next();
		}
	}
	
	public TimeAbsolute clone()
	{
		TimeAbsolute st = new TimeAbsolute();
		st.value = this.value;		
				
		return st;
	}
	
	public String toString()
	{		
		String content = "";
		
		// For example, 500 gives <p:tmAbs val="500"/>, -1 gives val="indefinite", and -2 gives
		// <p:tmAbs/>.
		if(value == -1)
		{
			content += " val=\"indefinite\"";			
		}
		else if(value > -1)
		{
			content += " val=\"" + value + "\"";			
		}
		
		return "<p:tmAbs" + content + "/>";
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}	
}
