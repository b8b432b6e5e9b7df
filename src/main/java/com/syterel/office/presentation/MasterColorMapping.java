/*
 * Stands for an a:masterClrMapping element that carries no data of its own. Parsing only advances
 * the reader to the element's closing tag in the DrawingML namespace, skipping any content.
 * toString always produces the same self-closing element, so clone just returns a new instance.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

public class MasterColorMapping
{
    public MasterColorMapping()
    {
    }

    MasterColorMapping(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parseMasterColorMapping(reader);
    }

    /**
     * Static because there is no state to fill in. The constructor calls it only to consume the
     * element's events.
     */
    private static void parseMasterColorMapping(InternalXMLStreamReader reader) throws XMLStreamException
    {
        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("masterClrMapping") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public MasterColorMapping clone()
    {
        return new MasterColorMapping();
    }

    @Override
    public String toString()
    {
        return "<a:masterClrMapping/>";
    }
}
