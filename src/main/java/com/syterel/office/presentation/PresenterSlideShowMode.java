/*
 * Marks presenter show mode with no stored data and is always written as the empty element
 * <p:present/>.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class PresenterSlideShowMode extends ShowMode
{
    public PresenterSlideShowMode()
    {

    }

    /**
     * Consumes everything up to the present end tag whose namespace equals Util.P and keeps none
     * of it, so any attributes or children met here are absent from the output; the reader is left
     * on that end tag.
     */
    PresenterSlideShowMode(InternalXMLStreamReader parser) throws XMLStreamException
    {
        while (true)
        {
            if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("present") && parser.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            parser.get().next();
        }
    }

    @Override
    public PresenterSlideShowMode clone()
    {
        return new PresenterSlideShowMode();
    }

    @Override
    public String toString()
    {
        return "<p:present/>";
    }
}
