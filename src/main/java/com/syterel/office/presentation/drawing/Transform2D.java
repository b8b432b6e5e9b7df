package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.DrawingEnumUtil;
import com.syterel.office.drawing.Extents;
import com.syterel.office.drawing.Offset;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Two-dimensional transform of a presentation shape, written as p:xfrm with optional offset and
 * extents.
 */
public class Transform2D {
    private boolean horizontalFlip;
    private boolean verticalFlip;
    /**
     * Integer.MIN_VALUE marks rotation as unset, so toString omits the rot attribute; a caller
     * setting this value also suppresses it.
     */
    private int rotation = Integer.MIN_VALUE;
    private Extents extents;
    private Offset offset;

    public Transform2D() {

    }

    public Transform2D(InternalXMLStreamReader reader) throws XMLStreamException {
        parse(reader);
    }

    /**
     * Creates a new instance with the given extents.
     *
     * @param extents The extents (width and height) of the graphic frame.
     */
    public Transform2D(Extents extents) {
        this.extents = extents;
    }

    /**
     * Creates a new instance with the given offset.
     *
     * @param offset The location of the frame’s bounding box within the slide.
     */
    public Transform2D(Offset offset) {
        this.offset = offset;
    }

    /**
     * Creates a new instance with the given offset and extents.
     *
     * @param offset  The location of the frame’s bounding box within the slide.
     * @param extents The extents (width and height) of the graphic frame.
     */
    public Transform2D(Offset offset, Extents extents) {
        this.offset = offset;
        this.extents = extents;
    }

    /**
     * Attributes are read first, while the reader is still on the xfrm start tag, before the loop
     * moves past it.
     */
    private void parse(InternalXMLStreamReader reader) throws XMLStreamException {
        String flipH = reader.get().getAttributeValue(null, "flipH");
        String flipV = reader.get().getAttributeValue(null, "flipV");
        String rot = reader.get().getAttributeValue(null, "rot");

        // Missing or empty flip attributes leave the flag false.
        if (flipH != null && flipH.length() > 0) {
            this.horizontalFlip = DrawingEnumUtil.parseBoolean(flipH);
        }

        if (flipV != null && flipV.length() > 0) {
            this.verticalFlip = DrawingEnumUtil.parseBoolean(flipV);
        }

        // A non-numeric rot value throws NumberFormatException and the parse fails.
        if (rot != null && rot.length() > 0) {
            this.rotation = Integer.parseInt(rot);
        }

        while (true) {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("ext") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                extents = new Extents(reader);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("off")
                    && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                offset = new Offset(reader);
            }

            // Ends on the xfrm end tag in the Util.P namespace, while ext and off are matched in
            // the drawingml namespace.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("xfrm") && reader.get().getNamespaceURI().equals(Util.P)) {
                break;
            }

            reader.get().next();
        }
    }

    /**
     * Copies flags and rotation, and clones offset and extents only when present, leaving them
     * null otherwise.
     */
    public Transform2D clone() {
        Transform2D clone = new Transform2D();

        if (extents != null) {
            clone.extents = this.extents.clone();
        }

        clone.horizontalFlip = this.horizontalFlip;

        if (offset != null) {
            clone.offset = this.offset.clone();
        }

        clone.rotation = this.rotation;
        clone.verticalFlip = this.verticalFlip;

        return clone;
    }

    @Override
    public String toString() {
        String content = "";

        // Only a rotation other than the unset marker is written.
        if (rotation > Integer.MIN_VALUE) {
            content += " rot=\"" + rotation + "\"";
        }

        // Flips are written only when true, so false is left to the attribute's default.
        if (horizontalFlip) {
            content += " flipH=\"1\"";
        }

        if (verticalFlip) {
            content += " flipV=\"1\"";
        }

        // Attributes are wrapped into the opening tag after being collected; offset is written
        // before extents.
        content = "<p:xfrm" + content + ">";

        if (offset != null) {
            content += offset.toString();
        }

        if (extents != null) {
            content += extents.toString();
        }

        content += "</p:xfrm>";

        return content;
    }

    /**
     * Gets the horizontal flip property.
     *
     * @return The horizontal flip property.
     */
    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }

    /**
     * Sets the horizontal flip property.
     *
     * @param value The horizontal flip property.
     */
    public void setHorizontalFlip(boolean value) {
        horizontalFlip = value;
    }

    /**
     * Gets the vertical flip property.
     *
     * @return The vertical flip property.
     */
    public boolean isVerticalFlip() {
        return verticalFlip;
    }

    /**
     * Sets the vertical flip property.
     *
     * @param value The vertical flip property.
     */
    public void setVerticalFlip(boolean value) {
        verticalFlip = value;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * Sets the shape rotation.
     *
     * @param value The shape rotation.
     */
    public void setRotation(int value) {
        rotation = value;
    }

    /**
     * Gets the extents (width and height) of the graphic frame.
     *
     * @return The extents (width and height) of the graphic frame.
     */
    public Extents getExtents() {
        return extents;
    }

    /**
     * Sets the extents (width and height) of the graphic frame.
     *
     * @param value The extents (width and height) of the graphic frame.
     */
    public void setExtents(Extents value) {
        extents = value;
    }

    /**
     * Gets the location of the frame’s bounding box within the slide.
     *
     * @return The location of the frame’s bounding box within the slide.
     */
    public Offset getOffset() {
        return offset;
    }

    /**
     * Sets the location of the frame’s bounding box within the slide.
     *
     * @param value The location of the frame’s bounding box within the slide.
     */
    public void setOffset(Offset value) {
        offset = value;
    }
}
