/*
 * Holds the start point of a motion animation in the x and y fields inherited from Point. Those
 * fields are read from the x and y attributes of a from element and written back the same way.
 * Attribute values are divided by 1000 when read and multiplied by 1000 when written.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The from element specifies the starting value for a motion animation.
 * 
 */
public class FromLocation extends Point
{
	/**
	 * Default constructor
	 * 
	 */
	public FromLocation()
	{
		
	}
	
	FromLocation(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		String xString = xmlReader.get().getAttributeValue(null, "x");
        String yString = xmlReader.get().getAttributeValue(null, "y");

        if (xString != null && xString.length() > 0)
        {
            // Integer.parseInt accepts only whole numbers, so x="25000" becomes 25.0, while
            // decimal text throws NumberFormatException.
            this.x = ((double)Integer.parseInt(xString)) / 1000;
        }

        if (yString != null && yString.length() > 0)
        {
            this.y = ((double)Integer.parseInt(yString)) / 1000;
        }

        // Any content of the from element is skipped up to its presentation-namespace end tag.
        while (true)
        {
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("from") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }
	}
	
	public FromLocation clone()
	{
		FromLocation copy = new FromLocation();
        copy.x = this.x;
        copy.y = this.y;

        return copy;
	}
	
	public String toString()
	{
		String xString = "";
        String yString = "";

        // Values of -1 or below are left out. Scaling back by 1000 rounds, so 12.3456 is
        // written as 12346.
        if (x > -1)
        {
            // Math.round on a double returns a long, hence the cast to int for the attribute text.
            xString = " x=\"" + (int)Math.round(x * 1000) + "\"";
        }

        if (y > -1)
        {
            yString = " y=\"" + (int)Math.round(y * 1000) + "\"";
        }

        return "<p:from" + xString + yString + "/>";
	}
}
