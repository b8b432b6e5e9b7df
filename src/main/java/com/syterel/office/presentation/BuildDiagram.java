/*
 * Represents a p:bldDgm build entry for a diagram: a shape id, group id, build type and UI-expand
 * flag, all taken from attributes. The reader constructor reads the four attributes and skips to
 * the closing tag. toString writes back only the values that differ from their defaults, and clone
 * copies every field.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class BuildDiagram extends BuildElement {

    private DiagramBuildType type = DiagramBuildType.NONE;
    /**
     * -1 marks an unset group id; toString writes grpId only for values of 0 or more.
     */
    private long groupID = -1;
    /**
     * Stored as read, and null when spid is absent. The value is escaped only on output.
     */
    private String shapeID;
    private boolean expandUI;

    public BuildDiagram()
    {
        
    }

    BuildDiagram(InternalXMLStreamReader reader) throws XMLStreamException {

        shapeID = reader.get().getAttributeValue(null, "spid");

        String bldAttributeValue = reader.get().getAttributeValue(null, "bld");
        String grpIdAttributeValue = reader.get().getAttributeValue(null, "grpId");
        String uiExpandAttributeValue = reader.get().getAttributeValue(null, "uiExpand");

        if (bldAttributeValue != null && bldAttributeValue.length() > 0) {
            type = PresentationEnumUtil.parseDiagramBuildType(bldAttributeValue);
        }

        if (grpIdAttributeValue != null && grpIdAttributeValue.length() > 0) {
            // Long.parseLong throws NumberFormatException on non-numeric text such as "a1", which
            // ends the parse.
            groupID = Long.parseLong(grpIdAttributeValue);
        }

        if (uiExpandAttributeValue != null && uiExpandAttributeValue.length() > 0) {
            expandUI = PresentationEnumUtil.parseBoolean(uiExpandAttributeValue);
        }

        while (true) {

            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldDgm") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public BuildDiagram clone() {

        BuildDiagram copy = new BuildDiagram();

        copy.type = type;
        copy.groupID = groupID;
        copy.shapeID = shapeID;
        copy.expandUI = expandUI;

        return copy;
    }

    @Override
    public String toString() {

        String str = "<p:bldDgm";

        // Attributes are emitted in the order spid, grpId, uiExpand, bld, whatever the input
        // order. For example, shapeID "4", groupID 0, expandUI false and type NONE give <p:bldDgm
        // spid="4" grpId="0"/>.
        String properties = "";

        if (shapeID != null) {
            properties += " spid=\"" + Util.encodeEscapeCharacters(shapeID) + "\"";
        }

        if (groupID > -1) {
            properties += " grpId=\"" + groupID + "\"";
        }

        if (expandUI) {
            properties += " uiExpand=\"1\"";
        }

        if (type != DiagramBuildType.NONE) {
            properties += " bld=\"" + PresentationEnumUtil.formatDiagramBuildType(type) + "\"";
        }

        str += properties;

        str += "/>";

        return str;
    }

    public DiagramBuildType getType() {
        return type;
    }

    public void setType(DiagramBuildType type) {
        this.type = type;
    }

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public String getShapeID() {
        return shapeID;
    }

    public void setShapeID(String shapeID) {
        this.shapeID = shapeID;
    }

    public boolean isExpandUI() {
        return expandUI;
    }
    
    public void setExpandUI(boolean expandUI) {
        this.expandUI = expandUI;
    }
}
