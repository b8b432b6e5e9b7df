/*
 * Holds a p:animRot element: three optional angle attributes, by, from and to, plus a
 * CommonBehavior child. The reader constructor scales each attribute down by 60000 and reads child
 * events until </p:animRot>. toString scales back and writes only attributes above the sentinel,
 * and clone deep-copies the behavior.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationRotation extends TimeNode
{
	private CommonBehavior commonBehavior;
	/**
	 * Integer.MIN_VALUE is the sentinel for an absent attribute, kept as a double; a setter call
	 * with that value makes toString drop the attribute again.
	 */
	private double by = Integer.MIN_VALUE;
	private double from = Integer.MIN_VALUE;
	private double to = Integer.MIN_VALUE; 
	
	public AnimationRotation()
	{
	}
	
	AnimationRotation(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String byString = reader.get().getAttributeValue(null, "by");
		String fromString = reader.get().getAttributeValue(null, "from");
		String toString = reader.get().getAttributeValue(null, "to");
			
		// Floating-point division keeps any remainder. For example, by="5400000" gives 90, and
		// by="30000" gives 0.5.
		if (byString != null && byString.length() > 0)
		{
			by = Integer.parseInt(byString) / 60000.0;
		}

		// Missing or empty attributes keep the sentinel, and a non-integer string makes
		// Integer.parseInt throw NumberFormatException.
		if (fromString != null && fromString.length() > 0)
		{
			from = Integer.parseInt(fromString) / 60000.0;
		}

		if (toString != null && toString.length() > 0)
		{
			to = Integer.parseInt(toString) / 60000.0;
		}  
		
		// Only cBhvr is read from the content; any other child element is stepped over, and a
		// second cBhvr replaces the first.
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animRot") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public AnimationRotation clone()
	{
		AnimationRotation copy = new AnimationRotation();

		if (commonBehavior != null)
		{
			copy.commonBehavior = commonBehavior.clone();
		}
		
	    // Plain double copies, so sentinel and fractional values carry over unchanged.
	    copy.by = this.by;
	    copy.from = this.from;
	    copy.to = this.to;
		
		return copy;
	}

	@Override
	public String toString()
	{
		String string = "";

		// Output multiplies by 60000 and rounds, so 45.5 is written as 2730000. Only values
		// above the sentinel are written.
		if(by > Integer.MIN_VALUE)
		{
			string += " by=" + "\"" + (int)Math.round(by * 60000) + "\"";
		}

		if(from > Integer.MIN_VALUE)
		{
			string += " from=" + "\"" + (int)Math.round(from * 60000) + "\"";
		}

		if(to > Integer.MIN_VALUE)
		{
			string += " to=" + "\"" + (int)Math.round(to * 60000) + "\"";
		}

		// The opening tag is built after the attributes; with all three absent it is just
		// <p:animRot>.
		string = "<p:animRot" + string + ">";

		if (commonBehavior != null)
		{
			string += commonBehavior.toString();
		}

		string += "</p:animRot>";

		return string;
	}

	public CommonBehavior getCommonBehavior() 
	{
		return commonBehavior;
	}

	public void setCommonBehavior(CommonBehavior commonBehavior) 
	{
		this.commonBehavior = commonBehavior;
	}

	public double getBy() 
	{
		return by;
	}

	public void setBy(double by) 
	{
		this.by = by;
	}

	public double getFrom() 
	{
		return from;
	}

	public void setFrom(double from) 
	{
		this.from = from;
	}

	public double getTo() 
	{
		return to;
	}

	public void setTo(double to) 
	{
		this.to = to;
	}	
}
