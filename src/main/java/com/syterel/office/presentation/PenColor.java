/*
 * Wraps a single DrawingML color choice inside a p:penClr element, using the colorChoice field
 * inherited from Color. The parsing constructor dispatches on the child element name to one of six
 * color classes, each given the shared reader, and stops at the penClr end tag; clone and toString
 * then work on whichever choice was stored.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.Color;
import com.syterel.office.drawing.HslColor;
import com.syterel.office.drawing.PresetColor;
import com.syterel.office.drawing.RgbColor;
import com.syterel.office.drawing.RgbHexColor;
import com.syterel.office.drawing.SchemeColor;
import com.syterel.office.drawing.SystemColor;
import com.syterel.xml.stream.XMLStreamException;

public class PenColor extends Color
{
    public PenColor()
    {

    }

    PenColor(InternalXMLStreamReader parser) throws XMLStreamException
    {
        // Element names map to classes as hslClr to HslColor, prstClr to PresetColor, schemeClr to
        // SchemeColor, scrgbClr to RgbColor, srgbClr to RgbHexColor and sysClr to SystemColor,
        // each matched only in the DrawingML main namespace, while the closing penClr tag is
        // matched against Util.P. If several color children appear, the last one replaces the
        // earlier choice; other children are passed over.
        while (true)
        {
            if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("hslClr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
            	colorChoice = new HslColor(parser);
            }
            else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("prstClr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
            	colorChoice = new PresetColor(parser);
            }
            else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("schemeClr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
            	colorChoice = new SchemeColor(parser);
            }
            else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("scrgbClr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
            	colorChoice = new RgbColor(parser);
            }
            else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("srgbClr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
            	colorChoice = new RgbHexColor(parser);
            }
            else if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("sysClr") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
            	colorChoice = new SystemColor(parser);
            }

            // This check runs after the dispatch on every pass, so it also tests the event the
            // color parser left the reader on.
            if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("penClr") && parser.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            parser.get().next();
        }
    }

    /**
     * The clone gets its own color through colorChoice.clone(); when no choice is set, the clone
     * keeps the state the public constructor gives it.
     */
    @Override
    public PenColor clone()
    {
        PenColor clone = new PenColor();

        if (colorChoice != null)
        {
            clone.colorChoice = this.colorChoice.clone();
        }

        return clone;
    }

    /**
     * With a color set, its XML is nested between the tags; with none, the output is the empty
     * pair <p:penClr></p:penClr>.
     */
    @Override
    public String toString()
    {
        String openingElement = "<p:penClr>";
        String closingElement = "</p:penClr>";
        String outerXml = "";

        if (colorChoice != null)
        {
            openingElement += colorChoice.toString();
            outerXml = openingElement + closingElement;
        }
        else
        {
            outerXml = openingElement + closingElement;
        }

        return outerXml;
    }
}
