/*
 * Holds a placeholder's index, type, orientation, size and custom-prompt flag, each with a
 * sentinel meaning "not set". readXml takes them from the current element's attributes and then
 * advances to the ph end tag. toString writes back only the fields that are set, as a self-closing
 * p:ph element, and clone copies all five values.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.presentation.Direction;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class Placeholder {

    /**
     * -1 means no index. toString writes idx only when the index is greater than -1, so 0 is
     * written but any negative value is dropped.
     */
    private long index = -1;
    /**
     * NONE, here and for orientation and size, means the attribute is left out on output.
     */
    private PlaceholderType type = PlaceholderType.NONE;
    private boolean customPrompt;
    private Direction orientation = Direction.NONE;
    private PlaceholderSize size = PlaceholderSize.NONE;

    public Placeholder() {

    }

    Placeholder(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException {
        readXml(xmlStreamReader);
    }

    public Placeholder(PlaceholderType type) {
        this.type = type;
    }

    /**
     * Reads the attributes before moving the reader, because they belong to the current start
     * element. Missing or empty attributes keep the defaults, and a non-numeric idx makes
     * Long.parseLong throw NumberFormatException.
     */
    private void readXml(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException {

        String hasCustomPromptStr = xmlStreamReader.get().getAttributeValue(null, "hasCustomPrompt");
        String indexStr = xmlStreamReader.get().getAttributeValue(null, "idx");
        String orientationStr = xmlStreamReader.get().getAttributeValue(null, "orient");
        String sizeStr = xmlStreamReader.get().getAttributeValue(null, "sz");
        String typeStr = xmlStreamReader.get().getAttributeValue(null, "type");

        if (hasCustomPromptStr != null && hasCustomPromptStr.length() > 0) {
            customPrompt = PresentationEnumUtil.parseBoolean(hasCustomPromptStr);
        }

        if (indexStr != null && indexStr.length() > 0) {
            index = Long.parseLong(indexStr);
        }

        if (orientationStr != null && orientationStr.length() > 0) {
            orientation = PresentationEnumUtil.parseDirection(orientationStr);
        }

        if (sizeStr != null && sizeStr.length() > 0) {
            size = PresentationEnumUtil.parsePlaceholderSize(sizeStr);
        }

        if (typeStr != null && typeStr.length() > 0) {
            type = PresentationEnumUtil.parsePlaceholderType(typeStr);
        }

        // Skips any content up to the ph end tag in the Util.P namespace and stops on it, leaving
        // the reader there for the caller.
        while (!(xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("ph") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))) {

            xmlStreamReader.get().next();
        }
    }

    @Override
    public Placeholder clone() {

        // All fields are primitives or enum constants, so assigning them gives an independent
        // copy.
        Placeholder copy = new Placeholder();

        copy.customPrompt = customPrompt;
        copy.index = index;
        copy.orientation = orientation;
        copy.size = size;
        copy.type = type;

        return copy;
    }

    @Override
    public String toString() {

        // Attributes are written in the order type, orient, sz, idx, hasCustomPrompt. Example:
        // type BODY, index 2 and nothing else set gives <p:ph type="…" idx="2"/>, with the type
        // text from PresentationEnumUtil; nothing set gives <p:ph/>.
        String str = "";

        if (type != PlaceholderType.NONE) {
            str = " type=\"" + PresentationEnumUtil.parsePlaceholderType(type) + "\"";
        }

        if (orientation != Direction.NONE) {
            str = str + " orient=\"" + PresentationEnumUtil.parseDirection(orientation) + "\"";
        }

        if (size != PlaceholderSize.NONE) {
            str = str + " sz=\"" + PresentationEnumUtil.parsePlaceholderSize(size) + "\"";
        }

        if (index > -1) {
            str = str + " idx=\"" + index + "\"";
        }

        // A false custom-prompt flag is never written.
        if (customPrompt) {
            str = str + " hasCustomPrompt=\"1\"";
        }

        str = "<p:ph" + str + "/>";

        return str;
    }

    public boolean hasCustomPrompt() {
        return customPrompt;
    }

    public void setCustomPrompt(boolean customPrompt) {
        this.customPrompt = customPrompt;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public Direction getOrientation() {
        return orientation;
    }

    public void setOrientation(Direction orientation) {
        this.orientation = orientation;
    }

    public PlaceholderSize getSize() {
        return size;
    }

    public void setSize(PlaceholderSize size) {
        this.size = size;
    }

    public PlaceholderType getType() {
        return type;
    }

    public void setType(PlaceholderType type) {
        this.type = type;
    }
}
