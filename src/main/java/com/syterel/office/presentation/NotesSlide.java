/*
 * Reads a notes slide part from raw XML bytes and writes it back as a complete XML document.
 * parseStream scans every event of the stream. On the notes root it reads the two show-master
 * flags. On clrMapOvr and cSld start elements in Util.P it builds the color mapping override and
 * the common slide data, each of which reads its own element from the shared reader. toString
 * writes the XML declaration, then the root element with its namespace declarations and any false
 * flags, then the slide data and override when they are present. clone copies the flags and clones
 * both parts, and the relationship field is replaced with a new object at the start of each
 * toString.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;

/**
 * Specifies the presence of a notes slide within the presentation.
 */
public class NotesSlide {
    private boolean showMasterPlaceholderAnimations = true;
    private boolean showMasterShapes = true;

    /**
     * Stays null until a clrMapOvr element is parsed or the setter is called; clone and toString
     * skip it while it is null.
     */
    private ColorMappingOverride colorMappingOverride;
    private CommonSlideData commonSlideData;
    private Relationship relationship = new Relationship();

    public NotesSlide() {

    }

    /**
     * The relationship argument is handed to the reader only; the field keeps its own instance.
     */
    NotesSlide(byte[] fileData, Relationship relationship) throws XMLStreamException {
        parseStream(fileData, relationship);
    }

    private void parseStream(byte[] fileData, Relationship relationship) throws XMLStreamException {
        ByteArrayInputStream stream = new ByteArrayInputStream(fileData);
        InternalXMLStreamReader reader = new InternalXMLStreamReader(stream, relationship);

        // Stops when no events remain or when next returns a non-positive event type.
        while (reader.get().hasNext()) {
            int eventType = reader.get().next();

            if (eventType <= 0) {
                break;
            }

            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notes") && reader.get().getNamespaceURI().equals(Util.P)) {

                // The attributes must be read while the reader is still on the notes start
                // element, because the next loop pass moves it off that element.
                String tmpShowMasterPlaceholderAnimations = reader.get().getAttributeValue(null, "showMasterPhAnim");
                String tmpShowMasterShapes = reader.get().getAttributeValue(null, "showMasterSp");

                // A missing or empty attribute leaves the flag at its default of true.
                if (tmpShowMasterPlaceholderAnimations != null && tmpShowMasterPlaceholderAnimations.length() > 0) {
                    showMasterPlaceholderAnimations = PresentationEnumUtil.parseBoolean(tmpShowMasterPlaceholderAnimations);
                }

                if (tmpShowMasterShapes != null && tmpShowMasterShapes.length() > 0) {
                    showMasterShapes = PresentationEnumUtil.parseBoolean(tmpShowMasterShapes);
                }
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("clrMapOvr") && reader.get().getNamespaceURI().equals(Util.P)) {
                // A repeated element replaces the object built from an earlier one.
                colorMappingOverride = new ColorMappingOverride(reader);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cSld") && reader.get().getNamespaceURI().equals(Util.P)) {
                commonSlideData = new CommonSlideData(reader);
            }
        }
    }

    /**
     * The copy gets its own default Relationship instead of sharing this instance's.
     */
    @Override
    public NotesSlide clone() {
        NotesSlide notesSlide = new NotesSlide();

        if (colorMappingOverride != null) {
            notesSlide.colorMappingOverride = colorMappingOverride.clone();
        }

        if (commonSlideData != null) {
            notesSlide.commonSlideData = commonSlideData.clone();
        }

        notesSlide.showMasterPlaceholderAnimations = showMasterPlaceholderAnimations;
        notesSlide.showMasterShapes = showMasterShapes;

        return notesSlide;
    }

    @Override
    public String toString() {
        // Each call discards the previous Relationship, so getRelationship afterwards returns the
        // one made by this call.
        relationship = new Relationship();

        String str = "";

        // Only false flags are written, as "0"; a true flag is omitted since true is the default.
        if (!showMasterShapes) {
            str += " showMasterSp=\"0\"";
        }

        // For example, with both flags false the root ends in showMasterSp="0"
        // showMasterPhAnim="0". With only showMasterPlaceholderAnimations false, only
        // showMasterPhAnim="0" is written.
        String tmp = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<p:notes xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\""
                + (!showMasterPlaceholderAnimations ? (str + " showMasterPhAnim=\"0\"") : str) + ">";

        // cSld is always written before clrMapOvr, regardless of input order.
        if (commonSlideData != null) {
            tmp += commonSlideData.toString();
        }

        if (colorMappingOverride != null) {
            tmp += colorMappingOverride.toString();
        }

        tmp += "</p:notes>";

        return tmp;
    }

    public CommonSlideData getCommonSlideData() {
        return commonSlideData;
    }

    public void setCommonSlideData(CommonSlideData commonSlideData) {
        this.commonSlideData = commonSlideData;
    }

    public ColorMappingOverride getColorMappingOverride() {
        return colorMappingOverride;
    }

    public void setColorMappingOverride(ColorMappingOverride colorMappingOverride) {
        this.colorMappingOverride = colorMappingOverride;
    }

    public boolean isShowMasterPlaceholderAnimations() {
        return showMasterPlaceholderAnimations;
    }

    public void setShowMasterPlaceholderAnimations(boolean showMasterPlaceholderAnimations) {
        this.showMasterPlaceholderAnimations = showMasterPlaceholderAnimations;
    }

    public boolean isShowMasterShapes() {
        return showMasterShapes;
    }

    public void setShowMasterShapes(boolean showMasterShapes) {
        this.showMasterShapes = showMasterShapes;
    }

    /**
     * Returns the instance from the field initializer, or the one created by the latest toString.
     */
    public Relationship getRelationship() {
        return relationship;
    }
}
