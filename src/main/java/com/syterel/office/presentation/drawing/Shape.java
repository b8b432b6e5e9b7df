/*
 * Represents one shape element: it reads the element's attributes and children from a streaming
 * XML reader, keeps them, deep-copies them and writes them back as a p:sp element. Parsing reads
 * the four attributes from the current start event, then walks events until the sp end tag,
 * handing each recognised child to its own parser. The non-visual and shape-properties parts start
 * as empty objects and have no setters. The text body and style stay null unless they are parsed
 * or set. Most accessors keep no state of their own and forward into the non-visual properties
 * object, so changes made through them show up in the nvSpPr part of the output.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.charts.ChartsEnumUtil;
import com.syterel.office.drawing.ClickHyperlink;
import com.syterel.office.drawing.ShapeLocking;
import com.syterel.office.drawing.WavAudioFile;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class Shape implements IGroupElement
{    
    /**
     * These map to the fLocksText and fPublished attributes; false is the default and is written
     * by leaving the attribute out.
     */
    private boolean lockText;
    private boolean  publish;
    /**
     * A null value means the attribute is absent, and toString then omits it.
     */
    private String macro;
    private String textLink;

    /**
     * These stay null until parsed or set, so clone and toString check for null before using them.
     */
    private ShapeTextBody textBody;
    private ShapeStyle style;
    /**
     * These start as objects rather than null and no setter replaces them, so clone, toString and
     * the forwarding accessors below use them without a null check.
     */
    private NonVisualShapeProps nonVisualProperties = new NonVisualShapeProps();
    private ShapeProperties shapeProperties = new ShapeProperties();    

    /**
     * Creates a shape with default parts, for building one in code rather than reading it.
     */
    public Shape()
    {
    }

    /**
     * The reader must sit on the sp start tag, because parse reads the attributes from the current
     * event before it advances.
     */
    Shape(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parse(reader);
    }

    private void parse(InternalXMLStreamReader reader) throws XMLStreamException
    {
        // The attributes are read before the loop moves the reader, because they belong to the
        // current sp start event.
        macro = reader.get().getAttributeValue(null, "macro");
        textLink = reader.get().getAttributeValue(null, "textlink");

        String fLocksText = reader.get().getAttributeValue(null, "fLocksText");
        String fPublished = reader.get().getAttributeValue(null, "fPublished");

        // An absent or empty flag leaves the field at false.
        if (fLocksText != null && fLocksText.length() > 0)
        {
            lockText = ChartsEnumUtil.parseBoolean(fLocksText);
        }

        if (fPublished != null && fPublished.length() > 0)
        {
            publish = PresentationEnumUtil.parseBoolean(fPublished);
        }

        // Children are recognised by local name and the Util.P namespace only, not by depth, so
        // they may come in any order; a repeated child replaces the earlier one.
        while (true)
        {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("spPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                // ShapeProperties returns with the reader on the spPr end tag, and the next() at
                // the bottom of the loop steps past it.
                shapeProperties = new ShapeProperties(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvSpPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                nonVisualProperties = new NonVisualShapeProps(reader);
            }            
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("txBody") && reader.get().getNamespaceURI().equals(Util.P))
            {
                textBody = new ShapeTextBody(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("style") && reader.get().getNamespaceURI().equals(Util.P))
            {
                style = new ShapeStyle(reader);
            }
            

            // The end check runs after dispatch on every event, including the event a child parser
            // leaves the reader on.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sp") && reader.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            reader.get().next();
        }
    }

    /**
     * Text body and style are cloned only when present, and the two parts that are always present
     * go through their own clone and copy methods. The flags and strings are assigned directly,
     * which shares the immutable String instances.
     */
    public Shape clone()
    {
        Shape copy = new Shape();

        if (textBody != null)
        {
            copy.textBody = textBody.clone();
        }

        if (style != null)
        {
            copy.style = style.clone();
        }

        copy.shapeProperties = shapeProperties.clone();
        copy.nonVisualProperties = nonVisualProperties.copy();
        copy.lockText = lockText;
        copy.publish = publish;
        copy.macro = macro;
        copy.textLink = textLink;

        return copy;
    }

    /**
     * Attributes are written in the order macro, textlink, fLocksText, fPublished, then the
     * children nvSpPr, spPr, style, txBody. For example, with lockText and publish both true and
     * no strings, the output starts with <p:sp fLocksText="1" fPublished="1">.
     */
    public String toString()
    {
        String attributes = "";

        if (macro != null)
        {
            // Macro and text-link values pass through Util.encodeEscapeCharacters before they are
            // quoted.
            attributes += " macro=\"" + Util.encodeEscapeCharacters(macro) + "\"";
        }

        if (textLink != null)
        {
            attributes += " textlink=\"" + Util.encodeEscapeCharacters(textLink) + "\"";
        }

        if (lockText)
        {
            attributes += " fLocksText=\"1\"";
        }


        String xml;

        // fPublished goes last and only when publish is true; false is expressed by leaving it
        // out.
        if (publish)
        {
            xml = "<p:sp" + attributes + " fPublished=\"1\">";
        }
        else
        {
            xml = "<p:sp" + attributes + ">";
        }

        String nonVisualPropertiesXml = nonVisualProperties.toString();

        // A non-visual part that serializes to exactly the empty nvSpPr pair is dropped. Any other
        // text is written.
        if (!nonVisualPropertiesXml.equals("<p:nvSpPr></p:nvSpPr>"))
        {
            xml += nonVisualPropertiesXml;
        }

        // Unlike nvSpPr, spPr is written even when it holds no attributes or children.
        xml += shapeProperties.toString();       

        if (style != null)
        {
            xml += style.toString();
        }

        if (textBody != null)
        {
            xml += textBody.toString();
        }

        xml += "</p:sp>";

        return xml;
    }

    public ShapeProperties getShapeProperties()
    {
        return shapeProperties;
    }

    public ShapeTextBody getTextBody()
    {
        return textBody;
    }

    public void setTextBody(ShapeTextBody textBody)
    {
        this.textBody = textBody;
    }

    public ShapeStyle getStyle()
    {
        return style;
    }

    public void setStyle(ShapeStyle style)
    {
        this.style = style;
    }

    public boolean isLockText() 
    {
        return lockText;
    }

    public void setLockText(boolean lockText) 
    {
        this.lockText = lockText;
    }

    public boolean isPublish() 
    {
        return publish;
    }

    public void setPublish(boolean publish) 
    {
        this.publish = publish;
    }

    public String getMacro() 
    {
        return macro;
    }

    public void setMacro(String macro) 
    {
        this.macro = macro;
    }

    public String getTextLink()
    {
        return textLink;
    }

    public void setTextLink(String textLink)
    {
        this.textLink = textLink;
    }

    /**
     * Locking and the text-box flag are read and written on the shape-properties part of
     * nonVisualProperties.
     */
    public ShapeLocking getLocking()
    {
        return nonVisualProperties.getShapeProperties().getShapeLocks();
    }

    public void setLocking(ShapeLocking locking)
    {
        nonVisualProperties.getShapeProperties().setShapeLocks(locking);
    }

    public boolean isTextBox()
    {
        return nonVisualProperties.getShapeProperties().isTxBox();
    }

    public void setTextBox(boolean isTextBox)
    {
        nonVisualProperties.getShapeProperties().setTxBox(isTextBox);
    }

    /**
     * ID, name, description, the hidden flag and the click hyperlink are forwarded to the
     * drawing-properties part of nonVisualProperties.
     */
    public String getID()
    {
        return nonVisualProperties.getDrawingProperties().getShapeId();
    }

    public void setID(String id)
    {
        nonVisualProperties.getDrawingProperties().setShapeId(id);
    }

    public String getName()
    {
        return nonVisualProperties.getDrawingProperties().getName();
    }

    public void setName(String name)
    {
        nonVisualProperties.getDrawingProperties().setName(name);
    }

    public String getDescription()
    {
        return nonVisualProperties.getDrawingProperties().getDescription();
    }

    public void setDescription(String description)
    {
        nonVisualProperties.getDrawingProperties().setDescription(description);
    }

    public boolean isHidden()
    {
        return nonVisualProperties.getDrawingProperties().isHidden();
    }

    public void setHidden(boolean hidden)
    {
        nonVisualProperties.getDrawingProperties().setHidden(hidden);
    }

    public ClickHyperlink getClickHyperlink()
    {
        return nonVisualProperties.getDrawingProperties().getClickHyperlink();
    }

    public void setClickHyperlink(ClickHyperlink clickHyperlink)
    {
        nonVisualProperties.getDrawingProperties().setClickHyperlink(clickHyperlink);
    }

    /**
     * Photo, user-drawn, placeholder and audio file are forwarded to the application-properties
     * part of nonVisualProperties.
     */
    public boolean isPhoto()
    {
        return nonVisualProperties.getAppProperties().isPhoto();
    }

    public void setPhoto(boolean photo)
    {
        nonVisualProperties.getAppProperties().setPhoto(photo);
    }

    public boolean isUserDrawn()
    {
        return nonVisualProperties.getAppProperties().isUserDrawn();
    }

    public void setUserDrawn(boolean userDrawn)
    {
        nonVisualProperties.getAppProperties().setUserDrawn(userDrawn);
    }

    public Placeholder getPlaceholder()
    {
        return nonVisualProperties.getAppProperties().getPlaceholder();
    }

    public void setPlaceholder(Placeholder placeholder)
    {
        nonVisualProperties.getAppProperties().setPlaceholder(placeholder);
    }

    public WavAudioFile getWavAudioFile()
    {
        return nonVisualProperties.getAppProperties().getAudioFile();
    }

    public void setWavAudioFile(WavAudioFile wavAudioFile)
    {
        nonVisualProperties.getAppProperties().setAudioFile(wavAudioFile);
    }
}
