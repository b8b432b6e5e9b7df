/*
 * Holds the restoredLeft size and autoAdjust flag of the normal view. Parsing reads both
 * attributes from the start element and then moves the reader to the matching end element. The
 * stored size is the sz attribute divided by 1000; toString multiplies it back by 1000 and
 * truncates to an int. A negative size means unset: toString then omits sz, and isEmpty recognises
 * the resulting bare element when autoAdjust is also true.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Specifies the restored left size when in normal view.
 */
public class NormalViewRestoredLeftProperties {
    private boolean autoAdjust = true;
    /**
     * -1 marks the size as unset, and any negative value keeps sz out of the output.
     */
    private double size = -1;

    public NormalViewRestoredLeftProperties() {

    }

    /**
     * Initializes a new instance of the NormalViewRestoredLeftProperties class.
     * 
     * @param size The restored size on the left edge when in normal view.
     */
    public NormalViewRestoredLeftProperties(double size) {
        // Stores the value without the 0 to 100 range check that setSize applies; a negative value
        // leaves sz out of toString.
        this.size = size;
    }

    NormalViewRestoredLeftProperties(InternalXMLStreamReader reader) throws XMLStreamException {
        parseElement(reader);
    }

    private void parseElement(InternalXMLStreamReader reader) throws XMLStreamException {
        String autoAdjustStr = reader.get().getAttributeValue(null, "autoAdjust");
        String sizeStr = reader.get().getAttributeValue(null, "sz");

        if (autoAdjustStr != null && autoAdjustStr.length() > 0) {
            autoAdjust = PresentationEnumUtil.parseBoolean(autoAdjustStr);
        }

        if (sizeStr != null && sizeStr.length() > 0) {
            // For example, sz="15625" becomes 15.625. A non-numeric value makes Double.parseDouble
            // throw NumberFormatException.
            size = Double.parseDouble(sizeStr) / 1000;
        }

        // Skips any content until the restoredLeft end element in Util.P, and leaves the reader
        // there for the caller.
        while (true) {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("restoredLeft") && reader.get().getNamespaceURI().equals(Util.P)) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public NormalViewRestoredLeftProperties clone() {
        NormalViewRestoredLeftProperties normalViewRestoredLeftProperties = new NormalViewRestoredLeftProperties();
        normalViewRestoredLeftProperties.autoAdjust = autoAdjust;
        normalViewRestoredLeftProperties.size = size;
        return normalViewRestoredLeftProperties;
    }

    @Override
    public String toString() {
        String str = "";

        if (size >= 0) {
            // For example, a size of 15.625 gives sz="15625". The int cast truncates, so 15.6255
            // also gives 15625.
            str = " sz=\"" + (int) (size * 1000) + "\"";
        }

        if (!autoAdjust) {
            str += " autoAdjust=\"0\"";
        }

        return "<p:restoredLeft" + str + "/>";
    }

    static boolean isEmpty(String str) {
        if (str.equals("<p:restoredLeft/>")) {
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
        // A value outside 0 to 100 is ignored and the current size kept, so this setter cannot
        // mark the size as unset again.
        if (size >= 0 && size <= 100) {
            this.size = size;
        }
    }
}
