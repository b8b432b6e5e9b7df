/*
 * Models a p:htmlPubPr element: a browser-support setting, a speaker-notes flag, an optional title
 * and an optional slide list. Parsing reads the attributes first, then walks the element's events
 * until the closing p:htmlPubPr. Along the way a p:sldAll, p:sldRg or p:custShow start element
 * builds an AllSlides, SlideRange or CustomShow as the slide list. toString writes only
 * non-default attributes, and isEmptyHtmlPublishingProperties recognises the output of an
 * all-default object with no slide list.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class HtmlPublishingProperties
{
    private WebBrowserSupport webBrowserSupport = WebBrowserSupport.NONE;
    private boolean showSpeakerNotes = true;
    private String title;
    private SlideList slideList;

    public HtmlPublishingProperties()
    {
    }

    HtmlPublishingProperties(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parseHtmlPublishingProperties(reader);
    }

    private void parseHtmlPublishingProperties(InternalXMLStreamReader reader) throws XMLStreamException
    {
        // title stays null when the attribute is absent. An attribute present with an empty value
        // is kept as an empty string and written back as title="".
        title = reader.get().getAttributeValue(null, "title");
        String pubBrowser = reader.get().getAttributeValue(null, "pubBrowser");
        String showSpeaker = reader.get().getAttributeValue(null, "showSpeakerNotes");

        if (pubBrowser != null && pubBrowser.length() > 0)
        {
            webBrowserSupport = PresentationEnumUtil.parseWebBrowserSupport(pubBrowser);
        }

        if (showSpeaker != null && showSpeaker.length() > 0)
        {
            showSpeakerNotes = PresentationEnumUtil.parseBoolean(showSpeaker);
        }

        while (true)
        {
            // If more than one slide-list element appears, the last one read replaces the earlier
            // ones.
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("sldAll") && reader.get().getNamespaceURI().equals(Util.P))
            {
                slideList = new AllSlides(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("sldRg") && reader.get().getNamespaceURI().equals(Util.P))
            {
                slideList = new SlideRange(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("custShow") && reader.get().getNamespaceURI().equals(Util.P))
            {
                slideList = new CustomShow(reader);
            }

            // The end-tag test follows the start tests in the same pass, and the reader advances
            // once per pass after both tests.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("htmlPubPr") && reader.get().getNamespaceURI().equals(Util.P))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public HtmlPublishingProperties clone()
    {
        HtmlPublishingProperties copy = new HtmlPublishingProperties();

        // The title reference is shared, which is enough for an independent copy because strings
        // are immutable. The slide list is deep-copied through its own clone.
        copy.webBrowserSupport = this.webBrowserSupport;
        copy.showSpeakerNotes = this.showSpeakerNotes;
        copy.title = this.title;

        if (this.slideList != null)
        {
            copy.slideList = this.slideList.clone();
        }

        return copy;
    }

    @Override
    public String toString()
    {
        String str = "";

        // showSpeakerNotes is written only when false, and pubBrowser only when not NONE, so
        // defaults are left implicit.
        if (!showSpeakerNotes)
        {
            str = str + " showSpeakerNotes=\"0\"";
        }

        if (webBrowserSupport != WebBrowserSupport.NONE)
        {
            str = str + " pubBrowser=\"" + PresentationEnumUtil.formatWebBrowserSupport(webBrowserSupport) + "\"";
        }

        if (title != null)
        {
            str = str + " title=\"" + Util.encodeEscapeCharacters(title) + "\"";
        }

        String tags = "<p:htmlPubPr" + str + ">";

        if (slideList != null)
        {
            tags = tags + slideList.toString();
        }

        tags = tags + "</p:htmlPubPr>";

        return tags;
    }

    /**
     * True only for the exact text toString produces when showSpeakerNotes is true, browser
     * support is NONE, title is null and there is no slide list. Any attribute or child makes it
     * false, and a null argument throws NullPointerException.
     */
    static boolean isEmptyHtmlPublishingProperties(String str)
    {
        if (str.equals("<p:htmlPubPr></p:htmlPubPr>"))
        {
            return true;
        }

        return false;
    }

    public WebBrowserSupport getWebBrowserSupport()
    {
        return webBrowserSupport;
    }

    public void setWebBrowserSupport(WebBrowserSupport value)
    {
        webBrowserSupport = value;
    }

    public boolean isShowSpeakerNotes()
    {
        return showSpeakerNotes;
    }

    public void setShowSpeakerNotes(boolean value)
    {
        showSpeakerNotes = value;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String value)
    {
        title = value;
    }

    public SlideList getSlideList()
    {
        return slideList;
    }

    public void setSlideList(SlideList value)
    {
        slideList = value;
    }
}
