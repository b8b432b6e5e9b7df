/*
 * Holds a shape's style element, made of four references to theme formatting: line, fill, effect
 * and font. Each is read from a DrawingML-namespace child of p:style. The reader constructor
 * parses until the style end tag, clone copies each present reference, and toString writes lnRef,
 * fillRef, effectRef, fontRef in that fixed order. Any reference may be null and is then left out,
 * so a style with none gives the empty p:style pair.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.EffectReference;
import com.syterel.office.drawing.FillReference;
import com.syterel.office.drawing.FontReference;
import com.syterel.office.drawing.LineReference;
import com.syterel.xml.stream.XMLStreamException;

public class ShapeStyle 
{
    private LineReference lineReference;
    private FillReference fillReference;
    private EffectReference effectReference;
    private FontReference fontReference;

    public ShapeStyle()
    {
    }

    /**
     * The reader must sit on the style start tag. The loop stops on the matching end tag, which
     * Shape's parse then steps past.
     */
    ShapeStyle(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parse(reader);
    }

    private void parse(InternalXMLStreamReader reader) throws XMLStreamException
    {

        // References are matched by local name and namespace only, so they may come in any order,
        // and a repeated reference replaces the earlier one. Events that match nothing are
        // skipped.
        while (true)
        {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("effectRef") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                effectReference = new EffectReference(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("fillRef") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                fillReference = new FillReference(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("fontRef") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                fontReference = new FontReference(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("lnRef") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                lineReference = new LineReference(reader);
            }

            // The end tag is matched in the Util.P namespace, the same namespace in which Shape's
            // parse recognises the style start tag.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("style") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }
    }

    /**
     * Only present references are cloned; absent ones stay null in the copy.
     */
    public ShapeStyle clone()
    {
        ShapeStyle copy = new ShapeStyle();

        if (effectReference != null)
        {
            copy.effectReference = effectReference.clone();
        }

        if (fillReference != null)
        {
            copy.fillReference = fillReference.clone();
        }
        
        if (fontReference != null)
        {
            copy.fontReference = fontReference.clone();
        }

        if (lineReference != null)
        {
            copy.lineReference = lineReference.clone();
        }

        return copy;
    }

    /**
     * The output order is fixed and can differ from the order the references were read in.
     */
    public String toString()
    {
        String xml = "<p:style>";

        if (lineReference != null)
        {
            // Re-assigning the opening tag together with the line reference gives the same text as
            // appending to it, so the line reference always follows the opening tag.
            xml = "<p:style>" + lineReference.toString();
        }

        if (fillReference != null)
        {
            xml += fillReference.toString();
        }

        if (effectReference != null)
        {
            xml += effectReference.toString();
        }

        if (fontReference != null)
        {
            xml += fontReference.toString();
        }

        xml += "</p:style>";

        return xml;
    }

    public EffectReference getEffectReference() 
    {
        return effectReference;
    }

    public void setEffectReference(EffectReference effectReference) 
    {
        this.effectReference = effectReference;
    }

    public FillReference getFillReference() 
    {
        return fillReference;
    }

    public void setFillReference(FillReference fillReference) 
    {
        this.fillReference = fillReference;
    }

    public FontReference getFontReference() 
    {
        return fontReference;
    }

    public void setFontReference(FontReference fontReference) 
    {
        this.fontReference = fontReference;
    }

    public LineReference getLineReference() 
    {
        return lineReference;
    }

    public void setLineReference(LineReference lineReference) 
    {
        this.lineReference = lineReference;
    }
}
