/*
 * Holds the settings of a p:photoAlbum element: two flags (black-and-white and captions) and two
 * enum choices (frame shape and layout). The parsing constructor reads the four attributes from
 * the reader's current start element and then advances to the photoAlbum end tag without reading
 * any child content; toString writes back only values that differ from their defaults.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class PhotoAlbum
{
    /**
     * Both flags default to false and both enums to NONE; these defaults double as the unset state
     * that toString omits.
     */
    private boolean blackAndWhite;
    private boolean showCaptions;
    private PhotoAlbumFrameShape frame = PhotoAlbumFrameShape.NONE;
    private PhotoAlbumLayout layout = PhotoAlbumLayout.NONE;

    public PhotoAlbum()
    {

    }

    PhotoAlbum(InternalXMLStreamReader parser) throws XMLStreamException
    {
        parseXml(parser);
    }

    private void parseXml(InternalXMLStreamReader parser) throws XMLStreamException
    {
        String tempBw = parser.get().getAttributeValue(null, "bw");
        String tempFrame = parser.get().getAttributeValue(null, "frame");
        String tempLayout = parser.get().getAttributeValue(null, "layout");
        String tempShowCaptions = parser.get().getAttributeValue(null, "showCaptions");

        // Each attribute is converted only when present and non-empty, so a missing bw or
        // showCaptions keeps false and a missing frame or layout keeps NONE; turning the text into
        // a value is left to PresentationEnumUtil.
        if (tempBw != null && tempBw.length() > 0)
        {
            blackAndWhite = PresentationEnumUtil.parseBoolean(tempBw);
        }

        if (tempFrame != null && tempFrame.length() > 0)
        {
            frame = PresentationEnumUtil.parsePhotoAlbumFrameShape(tempFrame);
        }

        if (tempLayout != null && tempLayout.length() > 0)
        {
            layout = PresentationEnumUtil.parsePhotoAlbumLayout(tempLayout);
        }

        if (tempShowCaptions != null && tempShowCaptions.length() > 0)
        {
            showCaptions = PresentationEnumUtil.parseBoolean(tempShowCaptions);
        }

        while (true)
        {
            if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("photoAlbum") && parser.get().getNamespaceURI().equals(Util.P))
            {
                break;
            }

            parser.get().next();
        }
    }

    @Override
    public PhotoAlbum clone()
    {
        PhotoAlbum clone = new PhotoAlbum();
        clone.blackAndWhite = this.blackAndWhite;
        clone.frame = this.frame;
        clone.layout = this.layout;
        clone.showCaptions = this.showCaptions;

        return clone;
    }

    /**
     * True flags are written as "1" and false ones are left out, so a flag parsed as false comes
     * back as no attribute. Attribute order is fixed as bw, showCaptions, layout, frame; for
     * example, blackAndWhite true with layout and frame at NONE gives <p:photoAlbum bw="1"/>.
     */
    @Override
    public String toString()
    {
        String innerXml = "";

        if (blackAndWhite)
        {
            innerXml += " bw=\"1\"";
        }

        if (showCaptions)
        {
            innerXml += " showCaptions=\"1\"";
        }

        if (layout != PhotoAlbumLayout.NONE)
        {
            innerXml += " layout=\"" + PresentationEnumUtil.formatPhotoAlbumLayout(layout) + "\"";
        }

        if (frame != PhotoAlbumFrameShape.NONE)
        {
            innerXml += " frame=\"" + PresentationEnumUtil.formatPhotoAlbumFrameShape(frame) + "\"";
        }

        return "<p:photoAlbum" + innerXml + "/>";
    }

    public boolean isBlackAndWhite()
    {
        return blackAndWhite;
    }

    public void setBlackAndWhite(boolean blackAndWhite)
    {
        this.blackAndWhite = blackAndWhite;
    }

    public PhotoAlbumFrameShape getFrame()
    {
        return frame;
    }

    public void setFrame(PhotoAlbumFrameShape frame)
    {
        this.frame = frame;
    }

    public PhotoAlbumLayout getLayout()
    {
        return layout;
    }

    public void setLayout(PhotoAlbumLayout layout)
    {
        this.layout = layout;
    }

    public boolean isShowCaptions()
    {
        return showCaptions;
    }

    public void setShowCaptions(boolean showCaptions)
    {
        this.showCaptions = showCaptions;
    }
}
