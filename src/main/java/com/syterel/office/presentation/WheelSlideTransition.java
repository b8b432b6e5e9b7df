/*
 * Wheel transition with an optional spoke count. The reader constructor reads spokes from the
 * current p:wheel start element and steps to its end tag, and toString writes the count only when
 * it is not negative.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
* Specifies Wheel Slide Transition.
*/
public class WheelSlideTransition extends Transition
{
    /**
     * -1 stands for no spokes attribute; any negative value set later is likewise left off the
     * output.
     */
    private long spokes = -1;

    public WheelSlideTransition()
    {
        
    }

    WheelSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String spokesString = reader.get().getAttributeValue(null, "spokes");

        if (spokesString != null && spokesString.length() > 0)
        {
            // Long.parseLong throws NumberFormatException for non-numeric text, and that exception
            // escapes the constructor.
            spokes = Long.parseLong(spokesString);
        }

        while (!reader.get().isEndElement() || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null || !reader.get().getLocalName().equals("wheel") || !reader.get().getNamespaceURI().equals(Util.P))
        {
            reader.get().next();
        }
    }

    public WheelSlideTransition clone()
    {
        WheelSlideTransition newWheelSlideTransition = new WheelSlideTransition();
        newWheelSlideTransition.spokes = spokes;
        return newWheelSlideTransition;
    }

    public String toString()
    {
        String result = "<p:wheel";

        // Example: spokes 4 gives <p:wheel spokes="4"/>, while spokes -1 gives <p:wheel/>.
        if (spokes > -1)
        {
            result += " spokes=\"" + spokes + "\"";
        }

        result += "/>";

        return result;
    }

    public long getSpokes()
    {
        return spokes;
    }

    public void setSpokes(long spokes)
    {
        this.spokes = spokes;
    }
}
