/*
 * Holds the x and y of a p:to point, scaling attribute values by 1000 on read and write. The
 * reader constructor leaves the stream on the closing to tag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class TargetLocation extends Point
{
	public TargetLocation()
	{				
		
	}	
	
	TargetLocation(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String xValue = reader.get().getAttributeValue(null, "x");
		String yValue = reader.get().getAttributeValue(null, "y");
		
		if(xValue != null && xValue.length() > 0)
		{
			// Attribute values are divided by 1000 on read and multiplied back on write, so
			// x="25000" is stored as 25 and "25999" as 25.999.
			x = Integer.parseInt(xValue) / 1000.0;
		}
		
		if(yValue != null && yValue.length() > 0)
		{
			// Same scaling as x; text that is not an integer, such as "2.5", makes
			// Integer.parseInt throw NumberFormatException out of the constructor.
			y = Integer.parseInt(yValue) / 1000.0;
		}
		
		while(true)
		{	
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("to") && reader.get().getNamespaceURI().equals(Util.P))
				{
					break;
				}
			}					
			
			reader.get().next();
		}
	}
	
	public TargetLocation clone()
	{
		TargetLocation st = new TargetLocation();
		st.x = this.x;
		st.y = this.y;
				
		return st;
	}
	
	public String toString()
	{		
		String content = "";
		
		// A coordinate is written only when greater than -1, and rounding undoes the read scaling,
		// so 25.999 becomes 25999.
		if(x > -1)
		{
			content += " x=\"" + (int)Math.round(x * 1000) + "\"";
		}
		
		if(y > -1)
		{
			content += " y=\"" + (int)Math.round(y * 1000) + "\"";
		}
		
		return "<p:to" + content + "/>";
	}	
}
