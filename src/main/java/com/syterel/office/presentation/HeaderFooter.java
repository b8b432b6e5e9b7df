/*
 * Holds four on/off flags for the date-time, footer, header and slide-number placeholders of a
 * p:hf element, each defaulting to true. The package-private constructor reads them from the
 * attributes of the element the reader is on, then advances the reader to the matching end tag.
 * toString always writes all four as "1" or "0", so a round trip makes every default explicit.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class HeaderFooter
{
    /**
     * Because the defaults are true, a flag only becomes false when its attribute is present,
     * non-empty and parsed as false, or when a setter clears it.
     */
    private boolean enableDateTimePlaceholder = true;
    private boolean enableFooterPlaceholder = true;
    private boolean enableHeaderPlaceholder = true;
    private boolean enableSlideNumberPlaceholder = true;

    public HeaderFooter()
    {
    }

    HeaderFooter(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parseHeaderFooter(reader);
    }

    /**
     * Attributes are read before the loop because the reader is positioned on the hf start
     * element; absent or empty attributes leave the flag at its default of true.
     */
    private void parseHeaderFooter(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String dt = reader.get().getAttributeValue(null, "dt");
        String ftr = reader.get().getAttributeValue(null, "ftr");
        String hdr = reader.get().getAttributeValue(null, "hdr");
        String sldNum = reader.get().getAttributeValue(null, "sldNum");

        if (dt != null && dt.length() > 0)
        {
            enableDateTimePlaceholder = PresentationEnumUtil.parseBoolean(dt);
        }

        if (ftr != null && ftr.length() > 0)
        {
            enableFooterPlaceholder = PresentationEnumUtil.parseBoolean(ftr);
        }

        if (hdr != null && hdr.length() > 0)
        {
            enableHeaderPlaceholder = PresentationEnumUtil.parseBoolean(hdr);
        }

        if (sldNum != null && sldNum.length() > 0)
        {
            enableSlideNumberPlaceholder = PresentationEnumUtil.parseBoolean(sldNum);
        }

        // Checks for the end tag before advancing, so the first pass looks at the hf start element
        // itself. The loop stops with the reader on the closing hf event, and any child elements
        // are skipped unread.
        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("hf") && reader.get().getNamespaceURI().equals(Util.P))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public HeaderFooter clone()
    {
        // The flags are primitives, so copying the fields gives a fully independent object.
        HeaderFooter copy = new HeaderFooter();

        copy.enableDateTimePlaceholder = this.enableDateTimePlaceholder;
        copy.enableFooterPlaceholder = this.enableFooterPlaceholder;
        copy.enableHeaderPlaceholder = this.enableHeaderPlaceholder;
        copy.enableSlideNumberPlaceholder = this.enableSlideNumberPlaceholder;

        return copy;
    }

    @Override
    public String toString()
    {
        // Example: parsing <p:hf hdr="0"/> leaves dt, ftr and sldNum true, and this method then
        // builds <p:hf dt="1" ftr="1" hdr="0" sldNum="1"/>.
        String str = "";

        if (enableDateTimePlaceholder)
        {
            str = str + " dt=\"1\"";
        }
        else
        {
            str = str + " dt=\"0\"";
        }

        if (enableFooterPlaceholder)
        {
            str = str + " ftr=\"1\"";
        }
        else
        {
            str = str + " ftr=\"0\"";
        }

        if (enableHeaderPlaceholder)
        {
            str = str + " hdr=\"1\"";
        }
        else
        {
            str = str + " hdr=\"0\"";
        }

        // Like the other three flags, sldNum is written as "1" or "0".
        if (enableSlideNumberPlaceholder)
        {
            str = str + " sldNum=\"1\"";
        }
        else
        {
            str = str + " sldNum=\"0\"";
        }

        // Always self-closing, since this class writes no child content.
        return "<p:hf" + str + "/>";
    }

    public boolean isEnableDateTimePlaceholder()
    {
        return enableDateTimePlaceholder;
    }

    public void setEnableDateTimePlaceholder(boolean value)
    {
        enableDateTimePlaceholder = value;
    }

    public boolean isEnableFooterPlaceholder()
    {
        return enableFooterPlaceholder;
    }

    public void setEnableFooterPlaceholder(boolean value)
    {
        enableFooterPlaceholder = value;
    }

    public boolean isEnableHeaderPlaceholder()
    {
        return enableHeaderPlaceholder;
    }

    public void setEnableHeaderPlaceholder(boolean value)
    {
        enableHeaderPlaceholder = value;
    }

    public boolean isEnableSlideNumberPlaceholder()
    {
        return enableSlideNumberPlaceholder;
    }

    public void setEnableSlideNumberPlaceholder(boolean value)
    {
        enableSlideNumberPlaceholder = value;
    }
}
