/*
 * Reads a presentation handout master part from raw bytes and writes it back as XML text. The
 * package-private constructor wraps the bytes in a stream reader and scans its events. Each
 * p:clrMap, p:cSld or p:hf start element is handed to the matching child constructor, which takes
 * over the shared reader. toString assembles the part from whichever children are non-null, and
 * clone deep-copies each child plus the theme. The theme is only set through the setter and never
 * appears in the written XML.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.Util;
import com.syterel.office.themes.Theme;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;

public class HandoutMaster
{
    private ColorMap colorMap;
    private CommonSlideData commonSlideData;
    private HeaderFooter headerFooter;
    private Theme theme;

    /**
     * Relationship returned by getRelationship. It starts empty and is replaced by a new empty one
     * each time toString runs.
     */
    private Relationship relationship;

    public HandoutMaster()
    {
        this.relationship = new Relationship();
    }

    /**
     * The relationship argument goes only to the reader used while parsing. The field keeps its
     * own new empty Relationship.
     */
    HandoutMaster(byte[] data, Relationship relationship) throws XMLStreamException
    {
        this.relationship = new Relationship();
        parseHandoutMaster(data, relationship);
    }

    private void parseHandoutMaster(byte[] data, Relationship relationship) throws XMLStreamException
    {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        InternalXMLStreamReader reader = new InternalXMLStreamReader(inputStream, relationship);

        while (reader.get().hasNext())
        {
            int eventType = reader.get().next();

            // A non-positive event type ends the scan early, even when hasNext still reports more
            // events.
            if (eventType <= 0)
            {
                break;
            }

            // Each branch requires both the local name and the presentationml namespace, so an
            // element with the same local name in another namespace is skipped. A later duplicate
            // of the same element replaces the earlier child.
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("clrMap") && reader.get().getNamespaceURI().equals(Util.P))
            {
                colorMap = new ColorMap(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("cSld") && reader.get().getNamespaceURI().equals(Util.P))
            {
                commonSlideData = new CommonSlideData(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("hf") && reader.get().getNamespaceURI().equals(Util.P))
            {
                headerFooter = new HeaderFooter(reader);
            }
        }
    }

    @Override
    public HandoutMaster clone()
    {
        // The copy comes from the public constructor, so it gets a fresh empty Relationship rather
        // than this object's one. Each child is cloned only when present, so nulls stay null.
        HandoutMaster copy = new HandoutMaster();

        if (this.colorMap != null)
        {
            copy.colorMap = this.colorMap.clone();
        }

        if (this.commonSlideData != null)
        {
            copy.commonSlideData = this.commonSlideData.clone();
        }

        if (this.headerFooter != null)
        {
            copy.headerFooter = this.headerFooter.clone();
        }

        if(this.theme != null)
        {
            copy.theme = this.theme.clone();
        }

        return copy;
    }

    @Override
    public String toString()
    {
        relationship = new Relationship(); //create new empty relationship

        String str = "";

        str = str + "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
        
        str = str + "<p:handoutMaster xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">";

        // Children are written in the order cSld, clrMap, hf, whatever order they were read in. A
        // null child is left out, so a new HandoutMaster writes only the declaration and an empty
        // root element.
        if (commonSlideData != null)
        {
            str = str + commonSlideData.toString();
        }

        if (colorMap != null)
        {
            str = str + colorMap.toString();
        }

        if (headerFooter != null)
        {
            str = str + headerFooter.toString();
        }

        str = str + "</p:handoutMaster>";

        return str;
    }

    public CommonSlideData getCommonSlideData()
    {
        return commonSlideData;
    }

    public void setCommonSlideData(CommonSlideData value)
    {
        commonSlideData = value;
    }

    public ColorMap getColorMap()
    {
        return colorMap;
    }

    public void setColorMap(ColorMap value)
    {
        colorMap = value;
    }

    public HeaderFooter getHeaderFooter()
    {
        return headerFooter;
    }

    public void setHeaderFooter(HeaderFooter value)
    {
        headerFooter = value;
    }

    public Theme getTheme()
    {
        return theme;
    }

    public void setTheme(Theme value)
    {
        theme = value;
    }

    public Relationship getRelationship()
    {
        return relationship;
    }
}
