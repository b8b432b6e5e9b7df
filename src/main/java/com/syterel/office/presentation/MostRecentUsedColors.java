/*
 * Parses a clrMru element from a streaming XML reader into an ordered list of DrawingML color
 * choices, and writes that list back out as XML text. The reader-based constructor walks events
 * from the current position. For each hsl, preset, scheme, scRGB, sRGB or system color start
 * element in the DrawingML main namespace, it builds the matching color object and appends it,
 * keeping document order. It stops on the clrMru end element in the Util.P namespace. clone gives
 * each choice its own clone, and toString concatenates each choice's text between clrMru tags.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.ColorChoice;
import com.syterel.office.drawing.HslColor;
import com.syterel.office.drawing.PresetColor;
import com.syterel.office.drawing.RgbColor;
import com.syterel.office.drawing.RgbHexColor;
import com.syterel.office.drawing.SchemeColor;
import com.syterel.office.drawing.SystemColor;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * Specifies the set of the most recently used custom colors of a presentation. These colors can be used by
 * the user to quickly access different presentation colors that were most recently specified by the user.
 */
public class MostRecentUsedColors {
    /**
     * Choices are kept in document order, and toString writes them in this order. getColorChoices
     * hands out this same list, so changes made through it show up in later output.
     */
    private List<ColorChoice> colorChoices = new ArrayList<ColorChoice>();

    public MostRecentUsedColors() {

    }

    /**
     * Returns with the reader on the clrMru end element; the caller must advance past it.
     */
    MostRecentUsedColors(InternalXMLStreamReader reader) throws XMLStreamException {
        readColorChoices(reader);
    }

    private void readColorChoices(InternalXMLStreamReader reader) throws XMLStreamException {
        // Each color constructor is passed the shared reader and reads its own element from it.
        // Start elements with other names or namespaces are passed over.
        while (true) {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("hslClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                HslColor color = new HslColor(reader);
                colorChoices.add(color);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("prstClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                PresetColor color = new PresetColor(reader);
                colorChoices.add(color);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("schemeClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                SchemeColor color = new SchemeColor(reader);
                colorChoices.add(color);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("scrgbClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                RgbColor color = new RgbColor(reader);
                colorChoices.add(color);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("srgbClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                RgbHexColor color = new RgbHexColor(reader);
                colorChoices.add(color);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sysClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                SystemColor color = new SystemColor(reader);
                colorChoices.add(color);
            }

            // This test follows the start tests in the same pass, and only the closing clrMru tag
            // in Util.P matches. End tags of the color children carry other names, so they never
            // stop the loop.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("clrMru") && reader.get().getNamespaceURI().equals(Util.P)) {
                break;
            }

            // Moves on by one event per pass, which is how unrecognised content is skipped.
            reader.get().next();
        }
    }

    /**
     * The copy's list holds each choice's clone rather than the same objects, so adding to or
     * removing from either list leaves the other unchanged.
     */
    @Override
    public MostRecentUsedColors clone() {
        MostRecentUsedColors colors = new MostRecentUsedColors();

        for (ColorChoice choice : colorChoices) {
            colors.colorChoices.add(choice.clone());
        }

        return colors;
    }

    @Override
    public String toString() {
        // With no choices this still yields an opening and closing clrMru pair with nothing
        // between them.
        String str = "<p:clrMru>";

        for (int i = 0; i < colorChoices.size(); i++) {
            str += colorChoices.get(i).toString();
        }

        str += "</p:clrMru>";

        return str;
    }

    public List<ColorChoice> getColorChoices() {
        return colorChoices;
    }
}
