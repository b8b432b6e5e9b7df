/*
 * Holds a single boolean animation value that is read from and written as a p:boolVal element. The
 * constructor delegates to readValue, which reads val and skips to the closing tag. toString
 * always writes val as 1 or 0.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class BooleanValue implements ITimeAnimationValue {

    private boolean value;

    public BooleanValue()
    {
        
    }

    BooleanValue(InternalXMLStreamReader reader) throws XMLStreamException {
        readValue(reader);
    }

    private void readValue(InternalXMLStreamReader reader) throws XMLStreamException {

        String valueAttributeValue = reader.get().getAttributeValue(null, "val");

        // A missing or empty val leaves value at its default of false.
        if (valueAttributeValue != null && valueAttributeValue.length() > 0) {
            value = PresentationEnumUtil.parseBoolean(valueAttributeValue);
        }

        while (true) {

            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("boolVal") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public BooleanValue clone() {

        BooleanValue copy = new BooleanValue();
        copy.value = value;

        return copy;
    }

    @Override
    public String toString() {

        // Both states are written, so a false value appears as val="0" rather than being left out.
        String str = "<p:boolVal";

        if (value) {
            str += " val=\"1\"";
        }
        else {
            str += " val=\"0\"";
        }

        str += " />";

        return str;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
