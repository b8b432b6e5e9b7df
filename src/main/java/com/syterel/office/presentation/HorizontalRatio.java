/*
 * Holds a numerator and denominator read from the n and d attributes of an a:sx element in the
 * DrawingML namespace, and writes them back. Long.MIN_VALUE marks a value as unset, and toString
 * leaves out any unset attribute.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

public class HorizontalRatio
{
    /**
     * Long.MIN_VALUE is the unset marker. Because toString tests with greater-than, an explicitly
     * set Long.MIN_VALUE is also treated as unset.
     */
    private long denominator = Long.MIN_VALUE;
    private long numerator = Long.MIN_VALUE;

    public HorizontalRatio()
    {
    }

    /**
     * Arguments come denominator first, so new HorizontalRatio(3, 2) writes <a:sx n="2" d="3"/>.
     */
    public HorizontalRatio(long denominator, long numerator)
    {
        this.denominator = denominator;
        this.numerator = numerator;
    }

    HorizontalRatio(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parseHorizontalRatio(reader);
    }

    private void parseHorizontalRatio(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String d = reader.get().getAttributeValue(null, "d");
        String n = reader.get().getAttributeValue(null, "n");

        if (d != null && d.length() > 0)
        {
            // Long.parseLong throws NumberFormatException on non-numeric text, and that exception
            // propagates out of the constructor.
            denominator = Long.parseLong(d);
        }

        if (n != null && n.length() > 0)
        {
            numerator = Long.parseLong(n);
        }

        // Scans forward until the closing a:sx event, so the reader ends on it.
        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("sx") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public HorizontalRatio clone()
    {
        HorizontalRatio copy = new HorizontalRatio();

        copy.denominator = this.denominator;
        copy.numerator = this.numerator;

        return copy;
    }

    @Override
    public String toString()
    {
        String str = "";

        if (numerator > Long.MIN_VALUE)
        {
            str = str + " n=\"" + numerator + "\"";
        }

        if (denominator > Long.MIN_VALUE)
        {
            str = str + " d=\"" + denominator + "\"";
        }

        return "<a:sx" + str + "/>";
    }

    public long getDenominator()
    {
        return denominator;
    }

    public void setDenominator(long value)
    {
        denominator = value;
    }

    public long getNumerator()
    {
        return numerator;
    }

    public void setNumerator(long value)
    {
        numerator = value;
    }
}
