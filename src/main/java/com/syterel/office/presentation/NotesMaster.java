/*
 * Reads a notes master part from raw XML bytes and writes it back as a complete XML document.
 * parseStream wraps the bytes in a reader, together with the given Relationship, and scans every
 * event. It builds the color map, common slide data, header/footer and notes style from their
 * elements in Util.P, and each of these objects reads its own element from the shared reader.
 * toString emits the XML declaration and the root element with its namespace declarations, then
 * whichever parts are set, skipping nulls. The theme is carried and cloned but neither parsed nor
 * written by this class, and toString replaces the relationship field before writing.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.Util;
import com.syterel.office.themes.Theme;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;

/**
 * The notes master is the container that defines the attributes for all notes slides in the Presentation document.
 */
public class NotesMaster {
    private ColorMap colorMap;
    private CommonSlideData commonSlideData;
    private HeaderFooter headerFooter;
    private NotesTextStyle textStyle;
    private Theme theme;
    /**
     * The constructor's relationship goes only to the reader and is not stored here. This field
     * holds either the initializer's instance or the one created by the most recent toString.
     */
    private Relationship relationship = new Relationship();

    public NotesMaster() {

    }

    NotesMaster(byte[] fileData, Relationship relationship) throws XMLStreamException {
        parseStream(fileData, relationship);
    }

    private void parseStream(byte[] fileData, Relationship relationship) throws XMLStreamException {
        ByteArrayInputStream stream = new ByteArrayInputStream(fileData);
        InternalXMLStreamReader reader = new InternalXMLStreamReader(stream, relationship);

        // The scan ends when the reader reports no further events or when next returns a
        // non-positive event type.
        while (reader.get().hasNext()) {
            int eventType = reader.get().next();

            if (eventType <= 0) {
                break;
            }

            // If the same element appears twice, the later object replaces the earlier one.
            // Elements with other names are ignored.
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("clrMap") && reader.get().getNamespaceURI().equals(Util.P)) {
                colorMap = new ColorMap(reader);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cSld") && reader.get().getNamespaceURI().equals(Util.P)) {
                commonSlideData = new CommonSlideData(reader);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("hf") && reader.get().getNamespaceURI().equals(Util.P)) {
                headerFooter = new HeaderFooter(reader);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("notesStyle") && reader.get().getNamespaceURI().equals(Util.P)) {
                textStyle = new NotesTextStyle(reader);
            }
        }
    }

    /**
     * Each part is cloned only when set. The copy keeps its own default Relationship rather than
     * sharing this one.
     */
    @Override
    public NotesMaster clone() {
        NotesMaster notesMaster = new NotesMaster();

        if (colorMap != null) {
            notesMaster.colorMap = colorMap.clone();
        }

        if (commonSlideData != null) {
            notesMaster.commonSlideData = commonSlideData.clone();
        }

        if (headerFooter != null) {
            notesMaster.headerFooter = headerFooter.clone();
        }

        if (textStyle != null) {
            notesMaster.textStyle = textStyle.clone();
        }

        if (theme != null) {
            notesMaster.theme = theme.clone();
        }

        return notesMaster;
    }

    @Override
    public String toString() {
        // Every call starts a new Relationship and discards the previous one, so a value obtained
        // from getRelationship before this call is no longer the field's.
        relationship = new Relationship();

        String tmp = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<p:notesMaster xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">";

        // Output order is fixed as cSld, clrMap, hf, then notesStyle, whatever order the parsed
        // input used.
        if (commonSlideData != null) {
            tmp += commonSlideData.toString();
        }

        if (colorMap != null) {
            tmp += colorMap.toString();
        }

        if (headerFooter != null) {
            tmp += headerFooter.toString();
        }

        if (textStyle != null) {
            tmp += textStyle.toString();
        }

        tmp += "</p:notesMaster>";

        return tmp;
    }

    public CommonSlideData getCommonSlideData() {
        return commonSlideData;
    }

    public void setCommonSlideData(CommonSlideData commonSlideData) {
        this.commonSlideData = commonSlideData;
    }

    public ColorMap getColorMap() {
        return colorMap;
    }

    public void setColorMap(ColorMap colorMap) {
        this.colorMap = colorMap;
    }

    public HeaderFooter getHeaderFooter() {
        return headerFooter;
    }

    public void setHeaderFooter(HeaderFooter headerFooter) {
        this.headerFooter = headerFooter;
    }

    public NotesTextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(NotesTextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Relationship getRelationship() {
        return relationship;
    }
}
