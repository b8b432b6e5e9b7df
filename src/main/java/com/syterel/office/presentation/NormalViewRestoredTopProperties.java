/*
 * Holds the restoredTop size and autoAdjust flag of the normal view, in the same form as the
 * restoredLeft counterpart. Parsing reads both attributes and then advances to the restoredTop end
 * element. The stored size is sz divided by 1000, and toString writes it back multiplied by 1000
 * and truncated to an int. A negative size means unset, so sz is omitted; with autoAdjust also
 * true, the output is the bare element that isEmpty matches.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Specifies the restored top size when in normal view.
 */
public class NormalViewRestoredTopProperties {
    private boolean autoAdjust = true;
    /**
     * -1 means no size; toString writes sz only when the size is zero or more.
     */
    private double size = -1;

    public NormalViewRestoredTopProperties() {

    }

    /**
     * Initializes a new instance of the NormalViewRestoredTopProperties class.
     * 
     * @param size The restored size on the top edge when in normal view.
     */
    public NormalViewRestoredTopProperties(double size) {
        // No range check is applied here, unlike setSize, and a negative argument leaves the size
        // unset for output.
        this.size = size;
    }

    NormalViewRestoredTopProperties(InternalXMLStreamReader reader) throws XMLStreamException {
        parseElement(reader);
    }

    private void parseElement(InternalXMLStreamReader reader) throws XMLStreamException {
        String autoAdjustStr = reader.get().getAttributeValue(null, "autoAdjust");
        String sizeStr = reader.get().getAttributeValue(null, "sz");

        if (autoAdjustStr != null && autoAdjustStr.length() > 0) {
            autoAdjust = PresentationEnumUtil.parseBoolean(autoAdjustStr);
        }

        if (sizeStr != null && sizeStr.length() > 0) {
            // For example, sz="42000" is stored as 42.0. Text that is not a number throws
            // NumberFormatException.
            size = Double.parseDouble(sizeStr) / 1000;
        }

        // Consumes everything up to the restoredTop end element in Util.P; the caller continues
        // from that event.
        while (true) {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("restoredTop") && reader.get().getNamespaceURI().equals(Util.P)) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public NormalViewRestoredTopProperties clone() {
        NormalViewRestoredTopProperties normalViewRestoredTopProperties = new NormalViewRestoredTopProperties();
        normalViewRestoredTopProperties.autoAdjust = autoAdjust;
        normalViewRestoredTopProperties.size = size;
        return normalViewRestoredTopProperties;
    }

    @Override
    public String toString() {
        String str = "";

        if (size >= 0) {
            // For example, a size of 42.0 is written as sz="42000"; any fraction of a unit left
            // after multiplying by 1000 is dropped by the cast.
            str = " sz=\"" + (int) (size * 1000) + "\"";
        }

        if (!autoAdjust) {
            str += " autoAdjust=\"0\"";
        }

        return "<p:restoredTop" + str + "/>";
    }

    static boolean isEmpty(String str) {
        if (str.equals("<p:restoredTop/>")) {
            return true;
        }

        return false;
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        // Out-of-range values, including negatives, are silently ignored.
        if (size >= 0 && size <= 100) {
            this.size = size;
        }
    }
}
