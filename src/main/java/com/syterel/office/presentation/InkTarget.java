/*
 * Targets ink by shape id. The package-private constructor stores the spid attribute of the
 * current p:inkTgt element and advances the reader to its closing tag. toString writes the id back
 * through Util.encodeEscapeCharacters, and leaves the attribute out when the id is null.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class InkTarget extends Target
{
    private String shapeID;

    public InkTarget()
    {
    }

    InkTarget(InternalXMLStreamReader reader) throws XMLStreamException
    {
        shapeID = reader.get().getAttributeValue(null, "spid");

        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("inkTgt") && reader.get().getNamespaceURI().equals(Util.P))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public InkTarget clone()
    {
        InkTarget copy = new InkTarget();

        // Strings are immutable, so sharing the id reference gives an independent copy.
        copy.shapeID = this.shapeID;

        return copy;
    }

    @Override
    public String toString()
    {
        String str = "";

        if (shapeID != null)
        {
            str = str + " spid=\"" + Util.encodeEscapeCharacters(shapeID) + "\"";
        }

        return "<p:inkTgt" + str + "/>";
    }

    public String getShapeID()
    {
        return shapeID;
    }

    public void setShapeID(String value)
    {
        shapeID = value;
    }
}
