/*
 * Represents a p:browse show mode with a single scrollbar flag that defaults to true. The reader
 * constructor reads showScrollbar and skips to the closing browse tag. toString writes a
 * self-closing element, and clone copies the flag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class BrowseSlideShowMode extends ShowMode {

    private boolean showScrollbar = true;

    public BrowseSlideShowMode()
    {
        
    }

    BrowseSlideShowMode(InternalXMLStreamReader reader) throws XMLStreamException {

        String showScrollbarValue = reader.get().getAttributeValue(null, "showScrollbar");

        if (showScrollbarValue != null && showScrollbarValue.length() > 0) {
            // A missing or empty showScrollbar leaves the value at true.
            showScrollbar = PresentationEnumUtil.parseBoolean(showScrollbarValue);
        }

        while (true) {

            // The reader is left on the closing browse element rather than moved past it.
            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("browse") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public BrowseSlideShowMode clone() {

        // The no-argument constructor starts the copy at true, and the assignment below then
        // carries over a false value.
        BrowseSlideShowMode copy = new BrowseSlideShowMode();

        copy.showScrollbar = showScrollbar;

        return copy;
    }

    @Override
    public String toString() {

        String str = "<p:browse";

        // The attribute is written only when false. A true value reads back the same because the
        // default is true.
        if (!showScrollbar) {
            str += " showScrollbar=\"0\"";
        }

        str += "/>";

        return str;
    }
    
    public boolean isShowScrollbar() {
        return showScrollbar;
    }
}
