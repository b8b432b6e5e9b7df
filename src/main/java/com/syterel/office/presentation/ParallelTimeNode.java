/*
 * Models a p:par time node that carries one CommonTimeNodeProperties object, parsed from its cTn
 * child and written back inside a p:par element. The parsing constructor hands the shared reader
 * to CommonTimeNodeProperties when a cTn start tag appears, then keeps advancing from wherever
 * that constructor leaves the reader until the par end tag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class ParallelTimeNode extends TimeNode
{
    /**
     * Never null: the default is a new properties object, and getCommonTimeNodeProperties returns
     * this live instance, so changes made through it show up in this node's toString.
     */
    private CommonTimeNodeProperties commonTimeNodeProperties = new CommonTimeNodeProperties();

    public ParallelTimeNode()
    {

    }

    ParallelTimeNode(InternalXMLStreamReader parser) throws XMLStreamException
    {
        while (true)
        {
            // If more than one cTn start tag is met before the par end tag, the last one parsed
            // replaces the earlier ones.
            if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("cTn") && parser.get().getNamespaceURI().equals(Util.P))
            {
                commonTimeNodeProperties = new CommonTimeNodeProperties(parser);
            }

            if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("par") && parser.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            parser.get().next();
        }
    }

    @Override
    public ParallelTimeNode clone()
    {
        ParallelTimeNode clone = new ParallelTimeNode();
        clone.commonTimeNodeProperties = this.commonTimeNodeProperties.clone();

        return clone;
    }

    /**
     * When isEmptyXml reports the properties' output as empty, the result is just the empty pair
     * <p:par></p:par>; otherwise the properties' XML is placed between the tags.
     */
    @Override
    public String toString()
    {
        String outerXml = commonTimeNodeProperties.toString();

        String openingElement = "<p:par>";
        String closingElement = "</p:par>";

        if (!CommonTimeNodeProperties.isEmptyXml(outerXml))
        {
            openingElement += outerXml;
            outerXml = openingElement + closingElement;
        }
        else
        {
            outerXml = openingElement + closingElement;
        }

        return outerXml;
    }

    public CommonTimeNodeProperties getCommonTimeNodeProperties()
    {
        return commonTimeNodeProperties;
    }
}
