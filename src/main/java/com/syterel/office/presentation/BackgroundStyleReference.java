/*
 * Represents a p:bgRef element: a style matrix index plus one color choice, kept in the
 * colorChoice field inherited from Color. The reader constructor reads the index and whichever
 * DrawingML color child appears. toString writes both back, and clone copies the index and
 * deep-copies the color.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.Color;
import com.syterel.office.drawing.ColorChoice;
import com.syterel.office.drawing.HslColor;
import com.syterel.office.drawing.PresetColor;
import com.syterel.office.drawing.RgbColor;
import com.syterel.office.drawing.RgbHexColor;
import com.syterel.office.drawing.SchemeColor;
import com.syterel.office.drawing.SystemColor;
import com.syterel.xml.stream.XMLStreamException;

public class BackgroundStyleReference extends Color {

    /**
     * -1 marks an unset index; toString writes idx only for values of 0 or more.
     */
    private long styleMatrixIndex = -1;

    public BackgroundStyleReference()
    {
    }

    /**
     * Expects the reader on the bgRef start element. idx is read with Integer.parseInt, so its
     * text must fit in an int even though the field is a long. For example, "3" gives 3, while
     * non-numeric or out-of-range text throws NumberFormatException.
     */
    BackgroundStyleReference(InternalXMLStreamReader reader) throws XMLStreamException {

        String styleMatrixIndexValue = reader.get().getAttributeValue(null, "idx");

        if (styleMatrixIndexValue != null && styleMatrixIndexValue.length() > 0) {
            styleMatrixIndex = Integer.parseInt(styleMatrixIndexValue);
        }

        while (true) {

            // Each branch assigns this local and then copies it to colorChoice. When several color
            // children appear, the last one read wins.
            ColorChoice choice;

            // Each branch matches one color element by local name in the DrawingML main namespace
            // and builds the matching ColorChoice subtype: hslClr, prstClr, schemeClr, scrgbClr,
            // srgbClr or sysClr.
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("hslClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                choice = new HslColor(reader);
                colorChoice = choice;
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("prstClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                choice = new PresetColor(reader);
                colorChoice = choice;
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("schemeClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                choice = new SchemeColor(reader);
                colorChoice = choice;
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("scrgbClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                choice = new RgbColor(reader);
                colorChoice = choice;
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("srgbClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                choice = new RgbHexColor(reader);
                colorChoice = choice;
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sysClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
                choice = new SystemColor(reader);
                colorChoice = choice;
            }

            // The color tests use the DrawingML namespace, but the end tag is matched in the
            // namespace held in Util.P. The reader is left on that end element.
            if ((reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bgRef") && reader.get().getNamespaceURI().equals(Util.P))) {
                break;
            }

            reader.get().next();
        }
    }

    @Override
    public BackgroundStyleReference clone() {

        BackgroundStyleReference copy = new BackgroundStyleReference();

        copy.styleMatrixIndex = styleMatrixIndex;

        if (colorChoice != null) {
            copy.colorChoice = colorChoice.clone();
        }

        return copy;
    }

    @Override
    public String toString() {

        String str = "<p:bgRef";

        // Example: an index of 2 writes idx="2", while the default of -1 leaves the attribute out.
        if (styleMatrixIndex > -1) {
            str += " idx=\"" + styleMatrixIndex + "\"";
        }

        str += ">";

        if (colorChoice != null) {
            str += colorChoice.toString();
        }

        str += "</p:bgRef>";

        return str;
    }

    public long getStyleMatrixIndex() {
        return styleMatrixIndex;
    }

    public void setStyleMatrixIndex(long styleMatrixIndex) {
        this.styleMatrixIndex = styleMatrixIndex;
    }
}
