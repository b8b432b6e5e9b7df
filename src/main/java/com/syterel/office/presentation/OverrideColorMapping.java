/*
 * Holds twelve optional theme color references, one per slot (six accents, two backgrounds, two
 * texts, hyperlink and followed hyperlink), and converts them between an overrideClrMapping
 * element in the DrawingML main namespace and Java fields. The package-private constructor reads
 * the slots from the attributes of the element the reader is on, then advances the shared reader
 * to that element's end tag, skipping any extLst block. Each slot starts at
 * ThemeColorReference.NONE, which marks it as unset: parsing leaves it there when the attribute is
 * missing or empty, and toString omits it. clone and the setters work on the same fields.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.drawing.DrawingEnumUtil;
import com.syterel.office.drawing.ThemeColorReference;
import com.syterel.xml.stream.XMLStreamException;

public class OverrideColorMapping
{
    /**
     * Every slot defaults to NONE, so a mapping built with the public constructor serializes with
     * no attributes at all, as <a:overrideClrMapping/>.
     */
    private ThemeColorReference accent1 = ThemeColorReference.NONE;
    private ThemeColorReference accent2 = ThemeColorReference.NONE;
    private ThemeColorReference accent3 = ThemeColorReference.NONE;
    private ThemeColorReference accent4 = ThemeColorReference.NONE;
    private ThemeColorReference accent5 = ThemeColorReference.NONE;
    private ThemeColorReference accent6 = ThemeColorReference.NONE;
    private ThemeColorReference background1 = ThemeColorReference.NONE;
    private ThemeColorReference background2 = ThemeColorReference.NONE;
    private ThemeColorReference followedHyperlink = ThemeColorReference.NONE;
    private ThemeColorReference hyperlink = ThemeColorReference.NONE;
    private ThemeColorReference text1 = ThemeColorReference.NONE;
    private ThemeColorReference text2 = ThemeColorReference.NONE;

    /**
     * Creates a mapping with all twelve slots unset; clone also starts from this constructor.
     */
    public OverrideColorMapping()
    {

    }

    /**
     * Expects the reader to be on the overrideClrMapping start element, because the attributes are
     * read from the current event before the reader moves; it returns with the reader on that
     * element's end tag.
     */
    OverrideColorMapping(InternalXMLStreamReader parser) throws XMLStreamException
    {
        parseXml(parser);
    }

    /**
     * All twelve attributes are read before any call to next, since the reads take their values
     * from the reader's current event.
     */
    private void parseXml(InternalXMLStreamReader parser) throws XMLStreamException
    {
        // The markup uses the short names bg1, bg2, tx1, tx2, hlink and folHlink for the
        // background, text and hyperlink slots.
        String tempAccent1 = parser.get().getAttributeValue(null, "accent1");
        String tempAccent2 = parser.get().getAttributeValue(null, "accent2");
        String tempAccent3 = parser.get().getAttributeValue(null, "accent3");
        String tempAccent4 = parser.get().getAttributeValue(null, "accent4");
        String tempAccent5 = parser.get().getAttributeValue(null, "accent5");
        String tempAccent6 = parser.get().getAttributeValue(null, "accent6");
        String tempBackground1 = parser.get().getAttributeValue(null, "bg1");
        String tempBackground2 = parser.get().getAttributeValue(null, "bg2");
        String tempFollowedHyperlink = parser.get().getAttributeValue(null, "folHlink");
        String tempHyperlink = parser.get().getAttributeValue(null, "hlink");
        String tempText1 = parser.get().getAttributeValue(null, "tx1");
        String tempText2 = parser.get().getAttributeValue(null, "tx2");

        // A missing attribute (null) and an empty one are treated alike and leave the slot at
        // NONE; only non-empty text is converted through DrawingEnumUtil, and the same test guards
        // each of the twelve slots below.
        if (tempAccent1 != null && tempAccent1.length() > 0)
        {
            accent1 = DrawingEnumUtil.parseThemeColorReference(tempAccent1);
        }

        if (tempAccent2 != null && tempAccent2.length() > 0)
        {
            accent2 = DrawingEnumUtil.parseThemeColorReference(tempAccent2);
        }

        if (tempAccent3 != null && tempAccent3.length() > 0)
        {
            accent3 = DrawingEnumUtil.parseThemeColorReference(tempAccent3);
        }

        if (tempAccent4 != null && tempAccent4.length() > 0)
        {
            accent4 = DrawingEnumUtil.parseThemeColorReference(tempAccent4);
        }

        if (tempAccent5 != null && tempAccent5.length() > 0)
        {
            accent5 = DrawingEnumUtil.parseThemeColorReference(tempAccent5);
        }

        if (tempAccent6 != null && tempAccent6.length() > 0)
        {
            accent6 = DrawingEnumUtil.parseThemeColorReference(tempAccent6);
        }

        if (tempBackground1 != null && tempBackground1.length() > 0)
        {
            background1 = DrawingEnumUtil.parseThemeColorReference(tempBackground1);
        }

        if (tempBackground2 != null && tempBackground2.length() > 0)
        {
            background2 = DrawingEnumUtil.parseThemeColorReference(tempBackground2);
        }

        if (tempFollowedHyperlink != null && tempFollowedHyperlink.length() > 0)
        {
            followedHyperlink = DrawingEnumUtil.parseThemeColorReference(tempFollowedHyperlink);
        }

        if (tempHyperlink != null && tempHyperlink.length() > 0)
        {
            hyperlink = DrawingEnumUtil.parseThemeColorReference(tempHyperlink);
        }

        if (tempText1 != null && tempText1.length() > 0)
        {
            text1 = DrawingEnumUtil.parseThemeColorReference(tempText1);
        }

        if (tempText2 != null && tempText2.length() > 0)
        {
            text2 = DrawingEnumUtil.parseThemeColorReference(tempText2);
        }

        // Scans forward one event at a time until the overrideClrMapping end tag, so a caller
        // reading a parent element can continue from there; content between the start and end tags
        // other than extLst is passed over without being read.
        while (true)
        {
            // When an extLst start tag is reached, the inner loop walks over all of its content in
            // one go and keeps none of it, so toString never writes an extLst back.
            if (parser.get().isStartElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("extLst") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                // This inner loop advances until the extLst end tag.
                while (!(parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("extLst") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
                {
                    parser.get().next();
                }
            }

            // The loop exits without calling next, so the reader is left on this end tag rather
            // than past it.
            if (parser.get().isEndElement() && parser.get().getLocalName() != null && parser.get().getNamespaceURI() != null && parser.get().getLocalName().equals("overrideClrMapping") && parser.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                break;
            }

            // After an extLst skip the reader sits on the extLst end tag, which fails the check
            // above, so this call moves it on to the following event.
            parser.get().next();
        }
    }

    /**
     * Builds a fresh mapping and copies all twelve slots; enum constants are shared singletons, so
     * later setter calls on either object do not affect the other.
     */
    @Override
    public OverrideColorMapping clone()
    {
        OverrideColorMapping clone = new OverrideColorMapping();
        clone.accent1 = this.accent1;
        clone.accent2 = this.accent2;
        clone.accent3 = this.accent3;
        clone.accent4 = this.accent4;
        clone.accent5 = this.accent5;
        clone.accent6 = this.accent6;
        clone.background1 = this.background1;
        clone.background2 = this.background2;
        clone.followedHyperlink = this.followedHyperlink;
        clone.hyperlink = this.hyperlink;
        clone.text1 = this.text1;
        clone.text2 = this.text2;

        return clone;
    }

    /**
     * Serializes as a self-closing a:overrideClrMapping element in a fixed attribute order (bg1,
     * tx1, bg2, tx2, accent1 to accent6, hlink, folHlink), which differs from the parse order.
     * Each slot at NONE is omitted; for example, with only text1 and accent2 set, the result has a
     * tx1 attribute followed by an accent2 attribute. Values become attribute text through the
     * DrawingEnumUtil overload that takes the enum.
     */
    @Override
    public String toString()
    {
        // Starts empty and gains one leading-space attribute per set slot, so the element name is
        // followed directly by "/>" when nothing is set.
        String innerXml = "";

        if (background1 != ThemeColorReference.NONE)
        {
            innerXml += " bg1=\"" + DrawingEnumUtil.parseThemeColorReference(background1) + "\"";
        }

        if (text1 != ThemeColorReference.NONE)
        {
            innerXml += " tx1=\"" + DrawingEnumUtil.parseThemeColorReference(text1) + "\"";
        }

        if (background2 != ThemeColorReference.NONE)
        {
            innerXml += " bg2=\"" + DrawingEnumUtil.parseThemeColorReference(background2) + "\"";
        }

        if (text2 != ThemeColorReference.NONE)
        {
            innerXml += " tx2=\"" + DrawingEnumUtil.parseThemeColorReference(text2) + "\"";
        }

        if (accent1 != ThemeColorReference.NONE)
        {
            innerXml += " accent1=\"" + DrawingEnumUtil.parseThemeColorReference(accent1) + "\"";
        }

        if (accent2 != ThemeColorReference.NONE)
        {
            innerXml += " accent2=\"" + DrawingEnumUtil.parseThemeColorReference(accent2) + "\"";
        }

        if (accent3 != ThemeColorReference.NONE)
        {
            innerXml += " accent3=\"" + DrawingEnumUtil.parseThemeColorReference(accent3) + "\"";
        }

        if (accent4 != ThemeColorReference.NONE)
        {
            innerXml += " accent4=\"" + DrawingEnumUtil.parseThemeColorReference(accent4) + "\"";
        }

        if (accent5 != ThemeColorReference.NONE)
        {
            innerXml += " accent5=\"" + DrawingEnumUtil.parseThemeColorReference(accent5) + "\"";
        }

        if (accent6 != ThemeColorReference.NONE)
        {
            innerXml += " accent6=\"" + DrawingEnumUtil.parseThemeColorReference(accent6) + "\"";
        }

        if (hyperlink != ThemeColorReference.NONE)
        {
            innerXml += " hlink=\"" + DrawingEnumUtil.parseThemeColorReference(hyperlink) + "\"";
        }

        if (followedHyperlink != ThemeColorReference.NONE)
        {
            innerXml += " folHlink=\"" + DrawingEnumUtil.parseThemeColorReference(followedHyperlink) + "\"";
        }

        // The a prefix is written as is and no namespace declaration is emitted here, so the
        // surrounding output has to declare it.
        return "<a:overrideClrMapping" + innerXml + "/>";
    }

    public ThemeColorReference getAccent1()
    {
        return accent1;
    }

    /**
     * Setters store the value as given with no checks; setting a slot back to NONE removes it from
     * toString output.
     */
    public void setAccent1(ThemeColorReference accent1)
    {
        this.accent1 = accent1;
    }

    public ThemeColorReference getAccent2()
    {
        return accent2;
    }

    public void setAccent2(ThemeColorReference accent2)
    {
        this.accent2 = accent2;
    }

    public ThemeColorReference getAccent3()
    {
        return accent3;
    }

    public void setAccent3(ThemeColorReference accent3)
    {
        this.accent3 = accent3;
    }

    public ThemeColorReference getAccent4()
    {
        return accent4;
    }

    public void setAccent4(ThemeColorReference accent4)
    {
        this.accent4 = accent4;
    }

    public ThemeColorReference getAccent5()
    {
        return accent5;
    }

    public void setAccent5(ThemeColorReference accent5)
    {
        this.accent5 = accent5;
    }

    public ThemeColorReference getAccent6()
    {
        return accent6;
    }

    public void setAccent6(ThemeColorReference accent6)
    {
        this.accent6 = accent6;
    }

    public ThemeColorReference getBackground1()
    {
        return background1;
    }

    public void setBackground1(ThemeColorReference background1)
    {
        this.background1 = background1;
    }

    public ThemeColorReference getBackground2()
    {
        return background2;
    }

    public void setBackground2(ThemeColorReference background2)
    {
        this.background2 = background2;
    }

    public ThemeColorReference getFollowedHyperlink()
    {
        return followedHyperlink;
    }

    public void setFollowedHyperlink(ThemeColorReference followedHyperlink)
    {
        this.followedHyperlink = followedHyperlink;
    }

    public ThemeColorReference getHyperlink()
    {
        return hyperlink;
    }

    public void setHyperlink(ThemeColorReference hyperlink)
    {
        this.hyperlink = hyperlink;
    }

    public ThemeColorReference getText1()
    {
        return text1;
    }

    public void setText1(ThemeColorReference text1)
    {
        this.text1 = text1;
    }

    public ThemeColorReference getText2()
    {
        return text2;
    }

    public void setText2(ThemeColorReference text2)
    {
        this.text2 = text2;
    }
}
