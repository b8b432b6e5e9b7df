/*
 * Parses and rebuilds a presentation's view-properties part (p:viewPr) from raw bytes. parse opens
 * its own reader over the content and scans every event. It reads lastView and showComments from
 * viewPr and hands each recognised view child to that class's reader constructor. Six child view
 * objects start as empty instances and are exposed only through getters, so callers edit them in
 * place; grid spacing alone may be null. toString produces the complete XML part and drops each
 * child whose output its class reports as empty, while clone copies the flags and clones the
 * children.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;

/**
* Stores properties on view settings that apply to the presentation as a whole.
*/
public class ViewProperties
{
    /**
     * Null means no gridSpacing element was read or set; it is the only child that toString and
     * clone check for null.
     */
    private GridSpacing gridSpacing;
    /**
     * The six view children are created up front and no setter replaces them, so toString and
     * clone call into them without a null check. parse swaps in a new instance only when the
     * matching element is present.
     */
    private NormalViewProperties normalViewProperties = new NormalViewProperties();
    private NotesTextViewProperties notesTextViewProperties = new NotesTextViewProperties();
    private NotesViewProperties notesViewProperties = new NotesViewProperties();
    private OutlineViewProperties outlineViewProperties = new OutlineViewProperties();
    private SlideViewProperties slideViewProperties = new SlideViewProperties();
    private SlideSorterViewProperties slideSorterViewProperties = new SlideSorterViewProperties();
    /**
     * NONE means no lastView attribute was read or set, and it keeps the attribute off the output.
     */
    private ViewType lastView = ViewType.NONE;
    private boolean showComments;

    public ViewProperties()
    {
    	
    }

    /**
     * Parses the bytes as a complete XML part; fields whose elements or attributes are absent keep
     * their defaults.
     */
    public ViewProperties(byte[] content) throws XMLStreamException
    {
        parse(content);
    }

    private void parse(byte[] content) throws XMLStreamException
    {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(content);

        InternalXMLStreamReader reader = new InternalXMLStreamReader(inputStream);

        // next() runs in the condition before any test, so the first event examined is the one
        // after the document start. This loop has no end-tag test and scans to the end of the
        // content. Matching elements are picked up wherever they occur, and a later duplicate
        // replaces an earlier one.
        while (reader.get().hasNext() && reader.get().next() > 0)
        {
            // The viewPr start element supplies only attributes; its children arrive as later
            // events and fall into the branches below.
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("viewPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                String lastViewString = reader.get().getAttributeValue(null, "lastView");
                String showCommentsString = reader.get().getAttributeValue(null, "showComments");

                // Empty or absent attributes leave lastView at NONE and showComments at false on a
                // new instance.
                if (lastViewString != null && lastViewString.length() > 0)
                {
                    lastView = PresentationEnumUtil.parseViewType(lastViewString);
                }

                if (showCommentsString != null && showCommentsString.length() > 0)
                {
                    showComments = PresentationEnumUtil.parseBoolean(showCommentsString);
                }   
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("gridSpacing") && reader.get().getNamespaceURI().equals(Util.P))
            {
                gridSpacing = new GridSpacing(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("normalViewPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
            	normalViewProperties = new NormalViewProperties(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notesTextViewPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
            	notesTextViewProperties = new NotesTextViewProperties(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notesViewPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
            	notesViewProperties = new NotesViewProperties(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("outlineViewPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
            	outlineViewProperties = new OutlineViewProperties(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("slideViewPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
            	slideViewProperties = new SlideViewProperties(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sorterViewPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
            	slideSorterViewProperties = new SlideSorterViewProperties(reader);
            }
        }
    }

    /**
     * gridSpacing is cloned only when set, each of the six view children is replaced by its own
     * clone, and the enum and flag are copied as values.
     */
    public ViewProperties clone()
    {
        ViewProperties newViewProperties = new ViewProperties();

        if (gridSpacing != null)
        {
            newViewProperties.gridSpacing = gridSpacing.clone();
        }

        newViewProperties.normalViewProperties = normalViewProperties.clone();
        newViewProperties.notesTextViewProperties = notesTextViewProperties.clone();
        newViewProperties.notesViewProperties = notesViewProperties.clone();
        newViewProperties.outlineViewProperties = outlineViewProperties.clone();
        newViewProperties.slideViewProperties = slideViewProperties.clone();
        newViewProperties.slideSorterViewProperties = slideSorterViewProperties.clone();

        newViewProperties.lastView = lastView;
        newViewProperties.showComments = showComments;

        return newViewProperties;
    }

    /**
     * Output starts with the XML declaration and binds the a, r and p prefixes on viewPr, so the
     * string is a whole part rather than a fragment. Example: lastView NONE, showComments true and
     * all children empty give the declaration, then <p:viewPr with the namespace bindings and
     * showComments="1">, then </p:viewPr>.
     */
    public String toString()
    {
        String result = "";
        String lastViewString = "";

        if(lastView != ViewType.NONE)
        {
            lastViewString = " lastView=\"" + PresentationEnumUtil.formatViewType(lastView) + "\"";
        }

        result = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><p:viewPr xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";

        // Both branches put lastView first, so the attribute order is always lastView then
        // showComments.
        if(showComments)
        {
            result += lastViewString + " showComments=\"1\"";
        }
        else
        {
            result += lastViewString;
        }

        result += ">";

        // Children are written in a fixed order, independent of parse order: normal, slide,
        // outline, notes text, sorter, notes, then grid spacing. Each child is serialised first,
        // and that text is tested with its class's static isEmpty, so an untouched child adds
        // nothing.
        String normalViewPropertiesXML = normalViewProperties.toString();

        if (!NormalViewProperties.isEmpty(normalViewPropertiesXML))
        {
            result += normalViewPropertiesXML;
        }

        String slideViewPropertiesXML = slideViewProperties.toString();

        if (!SlideViewProperties.isEmpty(slideViewPropertiesXML))
        {
            result += slideViewPropertiesXML;
        }

        String outlineViewPropertiesXML = outlineViewProperties.toString();

        if (!OutlineViewProperties.isEmpty(outlineViewPropertiesXML))
        {
            result += outlineViewPropertiesXML;
        }

        String notesTextViewPropertiesXML = notesTextViewProperties.toString();

        if (!NotesTextViewProperties.isEmpty(notesTextViewPropertiesXML))
        {
            result += notesTextViewPropertiesXML;
        }

        String slideSorterViewPropertiesXML = slideSorterViewProperties.toString();

        if (!SlideSorterViewProperties.isEmpty(slideSorterViewPropertiesXML))
        {
            result += slideSorterViewPropertiesXML;
        }

        String notesViewPropertiesXML = notesViewProperties.toString();

        if (!NotesViewProperties.isEmpty(notesViewPropertiesXML))
        {
            result += notesViewPropertiesXML;
        }

        if (gridSpacing != null)
        {
            result += gridSpacing.toString();
        }

        result += "</p:viewPr>";

        return result;
    }

    public GridSpacing getGridSpacing()
    {
        return gridSpacing;
    }

    public void setGridSpacing(GridSpacing gridSpacing)
    {
        this.gridSpacing = gridSpacing;
    }

    public NormalViewProperties getNormalViewProperties()
    {
        return this.normalViewProperties;
    }

    public NotesTextViewProperties getNotesTextViewProperties()
    {
        return this.notesTextViewProperties;
    }

    public NotesViewProperties getNotesViewProperties()
    {
        return this.notesViewProperties;
    }

    public OutlineViewProperties getOutlineViewProperties()
    {
        return this.outlineViewProperties;
    }

    public SlideViewProperties getSlideViewProperties()
    {
        return this.slideViewProperties;
    }

    public SlideSorterViewProperties getSlideSorterViewProperties()
    {
        return this.slideSorterViewProperties;
    }

    public ViewType getLastView()
    {
        return this.lastView;
    }

    public void setLastView(ViewType lastView)
    {
        this.lastView = lastView;
    }
    
    public boolean isShowComments()
    {
        return showComments;
    }

    public void setShowComments(boolean showComments)
    {
        this.showComments = showComments;
    }
}
