/*
 * Holds a presentation's web-publishing settings, read from the attributes of a p:webPr element
 * and written back as a self-closing p:webPr. The reader constructor takes each attribute, keeping
 * the field default when it is missing or empty, and then skips to the matching end tag. toString
 * writes only values that differ from those defaults, which lets isEmptyElement recognise an
 * all-default instance by its exact output. clone copies every field.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
* Stores properties for web browsing control.
*/
public class WebProperties
{
    /**
     * Booleans take the schema defaults (resizeGraphics, organizeInFolders and useLongFilenames
     * true, the others false) and are written only when they differ, so a parsed default and an
     * absent attribute serialize alike.
     */
    private boolean showAnimation;
    private boolean resizeGraphics = true;
    private boolean allowPng;
    private boolean relyOnVml;
    private boolean organizeInFolders = true;
    private boolean useLongFileNames = true;
    /**
     * imageSize and colorType use NONE and encoding uses null for "not given", and toString omits
     * each of them in that state.
     */
    private ScreenSize imageSize = ScreenSize.NONE;
    private String encoding;
    private WebColorType colorType = WebColorType.NONE;
    
    public WebProperties()
    {
        
    }

    /**
     * Package-private; parse reads attributes from the current event, so the reader must already
     * sit on the webPr start element.
     */
    WebProperties(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parse(reader);
    }

    private void parse(InternalXMLStreamReader reader) throws XMLStreamException
    {
        // encoding is stored exactly as read, null when absent. Unlike the other attributes, an
        // empty string is kept too, so it is still written back.
        encoding = reader.get().getAttributeValue(null, "encoding");
        String showAnimationString = reader.get().getAttributeValue(null, "showAnimation");
        String resizeGraphicsString = reader.get().getAttributeValue(null, "resizeGraphics");
        String allowPngString = reader.get().getAttributeValue(null, "allowPng");
        String relyOnVmlString = reader.get().getAttributeValue(null, "relyOnVml");
        String organizeInFoldersString = reader.get().getAttributeValue(null, "organizeInFolders");
        // The attribute is spelled useLongFilenames, unlike the field and its accessors; parse and
        // toString both use the attribute spelling.
        String useLongFileNamesString = reader.get().getAttributeValue(null, "useLongFilenames");
        String imageSizeString = reader.get().getAttributeValue(null, "imgSz");
        String colorTypeString = reader.get().getAttributeValue(null, "clr");

        // Each attribute changes its field only when present and non-empty, so missing values keep
        // the initialisers. For example, a webPr carrying only resizeGraphics="0" ends with
        // resizeGraphics false while organizeInFolders and useLongFileNames stay true.
        if (showAnimationString != null && showAnimationString.length() > 0)
        {
            showAnimation = PresentationEnumUtil.parseBoolean(showAnimationString);
        }

        if (resizeGraphicsString != null && resizeGraphicsString.length() > 0)
        {
            resizeGraphics = PresentationEnumUtil.parseBoolean(resizeGraphicsString);
        }

        if (allowPngString != null && allowPngString.length() > 0)
        {
            allowPng = PresentationEnumUtil.parseBoolean(allowPngString);
        }

        if (relyOnVmlString != null && relyOnVmlString.length() > 0)
        {
            relyOnVml = PresentationEnumUtil.parseBoolean(relyOnVmlString);
        }

        if (organizeInFoldersString != null && organizeInFoldersString.length() > 0)
        {
            organizeInFolders = PresentationEnumUtil.parseBoolean(organizeInFoldersString);
        }

        if (useLongFileNamesString != null && useLongFileNamesString.length() > 0)
        {
            useLongFileNames = PresentationEnumUtil.parseBoolean(useLongFileNamesString);
        }
        
        if (imageSizeString != null && imageSizeString.length() > 0)
        {
            imageSize = PresentationEnumUtil.parseScreenSize(imageSizeString);
        }
        
        if (colorTypeString != null && colorTypeString.length() > 0)
        {
            colorType = PresentationEnumUtil.parseWebColorType(colorTypeString);
        }

        // No child content is read; every event is stepped over until the webPr end tag in the
        // presentation namespace, where the reader is left for the caller.
        while (!reader.get().isEndElement() || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null || !reader.get().getLocalName().equals("webPr") || !reader.get().getNamespaceURI().equals(Util.P))
        {
            reader.get().next();
        }
    }

    /**
     * The copy starts from the no-argument constructor, and then every field is overwritten, so
     * the initial defaults play no part in the result.
     */
    public WebProperties clone()
    {
        WebProperties newWebProperties = new WebProperties();

        newWebProperties.showAnimation = showAnimation;
        newWebProperties.resizeGraphics = resizeGraphics;
        newWebProperties.allowPng = allowPng;
        newWebProperties.relyOnVml = relyOnVml;
        newWebProperties.organizeInFolders = organizeInFolders;
        newWebProperties.useLongFileNames = useLongFileNames;
        newWebProperties.imageSize = imageSize;
        newWebProperties.encoding = encoding;
        newWebProperties.colorType = colorType;

        return newWebProperties;
    }

    /**
     * Defaults are never written: true-default flags appear only as "0" and false-default flags
     * only as "1", in this fixed attribute order. Example: allowPng true and useLongFileNames
     * false give <p:webPr allowPng="1" useLongFilenames="0"/>.
     */
    public String toString()
    {
        String result = "<p:webPr";

        if (showAnimation)
        {
            result += " showAnimation=\"1\"";
        }

        if (!resizeGraphics)
        {
            result += " resizeGraphics=\"0\"";
        }

        if (allowPng)
        {
            result += " allowPng=\"1\"";
        }

        if (relyOnVml)
        {
            result += " relyOnVml=\"1\"";
        }

        if (!organizeInFolders)
        {
            result += " organizeInFolders=\"0\"";
        }

        if (!useLongFileNames)
        {
            result += " useLongFilenames=\"0\"";
        }
        
        if (imageSize != ScreenSize.NONE)
        {
            result += " imgSz=\"" + PresentationEnumUtil.formatScreenSize(imageSize) + "\"";
        }
        
        if (encoding != null)
        {
            // Only encoding is free text, so only it goes through Util.encodeEscapeCharacters;
            // enum values come from the formatters.
            result += " encoding=\"" + Util.encodeEscapeCharacters(encoding) + "\"";
        }
        
        if (colorType != WebColorType.NONE)
        {
            result += " clr=\"" + PresentationEnumUtil.formatWebColorType(colorType) + "\"";
        }

        result += "/>";

        return result;
    }

    /**
     * True only for the exact string toString produces when nothing is set, meaning every boolean
     * is at its default, both enums are NONE and encoding is null.
     */
    static boolean isEmptyElement(String xml)
    {
        if (xml.equals("<p:webPr/>"))
        {
            return true;
        }

        return false;
    }

    public boolean isShowAnimation()
    {
        return showAnimation;
    }

    public void setShowAnimation(boolean showAnimation)
    {
        this.showAnimation = showAnimation;
    }

    public boolean isResizeGraphics()
    {
        return resizeGraphics;
    }

    public void setResizeGraphics(boolean resizeGraphics)
    {
        this.resizeGraphics = resizeGraphics;
    }

    public boolean isAllowPng()
    {
        return allowPng;
    }

    public void setAllowPng(boolean allowPng)
    {
        this.allowPng = allowPng;
    }

    public boolean isRelyOnVml()
    {
        return relyOnVml;
    }

    public void setRelyOnVml(boolean relyOnVml)
    {
        this.relyOnVml = relyOnVml;
    }

    public boolean isOrganizeInFolders()
    {
        return organizeInFolders;
    }

    public void setOrganizeInFolders(boolean organizeInFolders)
    {
        this.organizeInFolders = organizeInFolders;
    }

    public boolean useLongFileNames()
    {
        return useLongFileNames;
    }

    public void setUseLongFileNames(boolean useLongFileNames)
    {
        this.useLongFileNames = useLongFileNames;
    }

    public ScreenSize getImageSize()
    {
        return imageSize;
    }

    public void setImageSize(ScreenSize imageSize)
    {
        this.imageSize = imageSize;
    }
    
    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }
    
    public WebColorType getColorType()
    {
        return colorType;
    }

    public void setColorType(WebColorType colorType)
    {
        this.colorType = colorType;
    }
}
