/*
 * Holds the hue, luminance and saturation of a p:hsl color transform as doubles scaled from their
 * integer attribute values. Hue is divided by 60000, and luminance and saturation by 1000.
 * toString multiplies back and casts to int, so values read from XML round-trip unchanged.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class HslColorTransform extends AnimationColorTransform
{
    /**
     * Integer.MIN_VALUE, widened to double, marks each value as unset. toString omits any value
     * that is not above it.
     */
    private double hue = Integer.MIN_VALUE;
    private double luminance = Integer.MIN_VALUE;
    private double saturation = Integer.MIN_VALUE;

    public HslColorTransform()
    {
    }

    HslColorTransform(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String h = reader.get().getAttributeValue(null, "hue");
        String l = reader.get().getAttributeValue(null, "lum");
        String s = reader.get().getAttributeValue(null, "sat");

        if (h != null && h.length() > 0)
        {
            // Example: hue="5400000" becomes 90.0, and lum="50000" below becomes 50.0.
            hue = Integer.parseInt(h)/60000.0;
        }

        if (l != null && l.length() > 0)
        {
            luminance = Integer.parseInt(l)/1000.0;
        }

        if (s != null && s.length() > 0)
        {
            saturation = Integer.parseInt(s)/1000.0;
        }

        // Advances until the closing p:hsl event in the presentationml namespace, ignoring
        // anything in between.
        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("hsl") && reader.get().getNamespaceURI().equals(Util.P))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public HslColorTransform clone()
    {
        HslColorTransform copy = new HslColorTransform();

        copy.hue = this.hue;
        copy.luminance = this.luminance;
        copy.saturation = this.saturation;

        return copy;
    }

    @Override
    public String toString()
    {
        String str = "";

        // The int cast truncates toward zero, so setSaturation(12.3456) writes sat="12345".
        // Attributes are written in the order hue, sat, lum.
        if (hue > Integer.MIN_VALUE)
        {
            str = str + " hue=\"" + (int)(hue*60000) + "\"";
        }

        if (saturation > Integer.MIN_VALUE)
        {
            str = str + " sat=\"" + (int)(saturation*1000) + "\"";
        }

        if (luminance > Integer.MIN_VALUE)
        {
            str = str + " lum=\"" + (int)(luminance*1000) + "\"";
        }

        return "<p:hsl" + str + "/>";
    }

    public double getHue()
    {
        return hue;
    }

    public void setHue(double value)
    {
        hue = value;
    }

    public double getLuminance()
    {
        return luminance;
    }

    public void setLuminance(double value)
    {
        luminance = value;
    }

    public double getSaturation()
    {
        return saturation;
    }

    public void setSaturation(double value)
    {
        saturation = value;
    }
}
