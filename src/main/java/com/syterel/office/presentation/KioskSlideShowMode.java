/*
 * Kiosk show mode holding a single restart value read from the restart attribute of p:kiosk, where
 * -1 means unset. There is no setter, so the value comes only from parsing or the default, and
 * clones carry it over.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class KioskSlideShowMode extends ShowMode
{
    private int restart = -1;

    public KioskSlideShowMode()
    {
    }

    KioskSlideShowMode(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String res = reader.get().getAttributeValue(null, "restart");

        if (res != null && res.length() > 0)
        {
            // Integer.parseInt throws NumberFormatException on non-numeric text.
            restart = Integer.parseInt(res);
        }

        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("kiosk") && reader.get().getNamespaceURI().equals(Util.P))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public KioskSlideShowMode clone()
    {
        KioskSlideShowMode copy = new KioskSlideShowMode();

        copy.restart = this.restart;

        return copy;
    }

    @Override
    public String toString()
    {
        String str = "";

        // Any negative value is left out, not only the -1 default. So restart="300000" is written
        // back unchanged, while restart="-5" disappears.
        if (restart >= 0)
        {
            str = str + " restart=\"" + restart + "\"";
        }

        return "<p:kiosk" + str + "/>";
    }

    public int getRestart()
    {
        return restart;
    }
}
