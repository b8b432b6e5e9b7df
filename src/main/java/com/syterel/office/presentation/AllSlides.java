/*
 * Models the sldAll slide list element, which carries no data and is written back as an empty
 * p:sldAll element. The reader constructor only skips events until the closing sldAll tag in
 * namespace Util.P, so any content inside is dropped. clone returns a fresh instance because there
 * are no fields to copy.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AllSlides extends SlideList
{
    public AllSlides()
    {
        
    }
    
    AllSlides(InternalXMLStreamReader reader) throws XMLStreamException
    {
        // Leaves the reader on the sldAll end element for the caller to move past.
        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sldAll") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }        
    }
    
    @Override
    public AllSlides clone()
    {
        return new AllSlides();
    }    
    
    public String toString()
    {
        return "<p:sldAll/>";
    }
}
