/*
 * Represents a p:animScale time node: a zoom-contents flag plus optional cBhvr, by, from and to
 * children. The reader constructor fills these fields from an XML stream. toString writes them
 * back as markup, so a parsed element can be serialized again. clone deep-copies each child that
 * is present.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationScale extends TimeNode {

    private CommonBehavior commonBehavior;
    private OffsetLocation by;
    private FromLocation from;
    private TargetLocation to;
    private boolean zoomContent;

    public AnimationScale()
    {
    }

    /**
     * Expects the reader on the animScale start element, because the attribute is read from the
     * current event before the loop moves on. Events are consumed until the matching end element,
     * and the reader is left on it. Each child constructor gets the same reader, and the loop goes
     * on from wherever that constructor leaves it.
     */
    AnimationScale(InternalXMLStreamReader reader) throws XMLStreamException {

        String zoomContentValue = reader.get().getAttributeValue(null, "zoomContents");

        // An absent or empty attribute leaves zoomContent at its default of false.
        if (zoomContentValue != null && zoomContentValue.length() > 0) {
            zoomContent = PresentationEnumUtil.parseBoolean(zoomContentValue);
        }

        // Each pass tests one event twice. A child start element goes to its constructor, then the
        // same event is checked for the closing animScale tag, and the reader advances only if
        // neither test ends the loop. A later child with the same name replaces the earlier one.
        while (true) {

            if ((reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))) {
                commonBehavior = new CommonBehavior(reader);
            }
            else if ((reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("by") && reader.get().getNamespaceURI().equals(Util.P))) {
                by = new OffsetLocation(reader);
            }
            else if ((reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("from") && reader.get().getNamespaceURI().equals(Util.P))) {
                from = new FromLocation(reader);
            }
            else if ((reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("to") && reader.get().getNamespaceURI().equals(Util.P))) {
                to = new TargetLocation(reader);
            }

            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animScale") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public AnimationScale clone() {

        // A null child stays null in the copy instead of being cloned. zoomContent is a primitive,
        // so plain assignment copies it.
        AnimationScale copy = new AnimationScale();

        if (commonBehavior != null) {
            copy.commonBehavior = commonBehavior.clone();
        }
        
        if (by != null) {
            copy.by = by.clone();
        }
        
        if (from != null) {
            copy.from = from.clone();
        }
        
        if (to != null) {
            copy.to = to.clone();
        }
        
        copy.zoomContent = zoomContent;

        return copy;
    }

    @Override
    public String toString() {

        // Children are always written in the order cBhvr, by, from, to, whatever order they were
        // read in. A false zoomContent is left out rather than written as 0.
        String str = "<p:animScale";
        
        if (zoomContent) {
            str += " zoomContents=\"1\"";
        }
        
        str += ">";

        if (commonBehavior != null) {
            str += commonBehavior.toString();
        }
        
        if (by != null) {
            str += by.toString();
        }

        if (from != null) {
            str += from.toString();
        }
        
        if (to != null) {
            str += to.toString();
        }
        str += "</p:animScale>";

        return str;
    }

    public CommonBehavior getCommonBehavior() {
        return commonBehavior;
    }

    public void setCommonBehavior(CommonBehavior commonBehavior) {
        this.commonBehavior = commonBehavior;
    }

    public OffsetLocation getBy() {
        return by;
    }

    public void setBy(OffsetLocation by) {
        this.by = by;
    }

    public FromLocation getFrom() {
        return from;
    }

    public void setFrom(FromLocation from) {
        this.from = from;
    }

    public TargetLocation getTo() {
        return to;
    }

    public void setTo(TargetLocation to) {
        this.to = to;
    }

    public boolean isZoomContent() {
        return zoomContent;
    }
    
    public void setZoomContent(boolean zoomContent) {
        this.zoomContent = zoomContent;
    }
}
