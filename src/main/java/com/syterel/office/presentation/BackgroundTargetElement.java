/*
 * Represents an empty p:bg target element with no fields of its own. The reader constructor only
 * skips events until the closing bg tag, so any content inside it is discarded. toString always
 * writes the self-closing form, and clone returns a fresh instance.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class BackgroundTargetElement extends ShapeTargetElement {

    public BackgroundTargetElement()
    {
        
    }

    BackgroundTargetElement(InternalXMLStreamReader reader) throws XMLStreamException {

        while (true) {

            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bg") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public BackgroundTargetElement clone() {

        return new BackgroundTargetElement();
    }

    @Override
    public String toString() {

        return "<p:bg/>";
    }
}
