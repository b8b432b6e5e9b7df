/*
 * Represents a p:audio time node holding a narration flag and a CommonMediaNodeProperties object
 * that neither constructor leaves null. Parsing reads the flag and the cMediaNode child from the
 * stream. toString writes them back and drops the media properties when their serialized form
 * counts as empty under CommonMediaNodeProperties.isEmptyNode.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class Audio extends TimeNode {

    private CommonMediaNodeProperties commonMediaNodeProperties;
    private boolean narration;

    public Audio()
    {
        commonMediaNodeProperties = new CommonMediaNodeProperties();
    }

    Audio(InternalXMLStreamReader reader) throws XMLStreamException {

        // This is set before parsing so the field holds an object even when the stream has no
        // cMediaNode child. clone and toString both use it without a null check.
        commonMediaNodeProperties = new CommonMediaNodeProperties();

        String isNarrationValue = reader.get().getAttributeValue(null, "isNarration");

        if (isNarrationValue != null && isNarrationValue.length() > 0) {
            narration = PresentationEnumUtil.parseBoolean(isNarrationValue);
        }

        while (true) {

            if ((reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cMediaNode") && reader.get().getNamespaceURI().equals(Util.P))) {
                commonMediaNodeProperties = new CommonMediaNodeProperties(reader);
            }

            // The loop stops on the closing audio tag without advancing past it.
            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("audio") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public Audio clone() {

        Audio copy = new Audio();

        copy.commonMediaNodeProperties = commonMediaNodeProperties.clone();
        copy.narration = narration;

        return copy;
    }

    @Override
    public String toString() {

        String str = "<p:audio";
        
        if (narration) {
            str += " isNarration=\"1\"";
        }
        
        str += ">";

        // The properties are serialized first and the resulting string is then tested, so an empty
        // child element is left out of the output.
        String commonMediaNodePropertiesStr = commonMediaNodeProperties.toString();

        if (!CommonMediaNodeProperties.isEmptyNode(commonMediaNodePropertiesStr)) {
            str += commonMediaNodePropertiesStr;
        }

        str += "</p:audio>";

        return str;
    }

    public CommonMediaNodeProperties getCommonMediaNodeProperties() {
        return commonMediaNodeProperties;
    }

    public boolean isNarration() {
        return narration;
    }

    public void setNarration(boolean narration) {
        this.narration = narration;
    }
}
