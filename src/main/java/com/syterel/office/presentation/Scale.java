/*
 * Holds an optional horizontal and vertical ratio and maps them to a p:scale element whose
 * children are sx and sy elements in the DrawingML main namespace. Reading walks the element's
 * content and hands the shared reader to a HorizontalRatio or VerticalRatio constructor at each sx
 * or sy, until it reaches the p:scale end tag. clone copies each ratio through its own clone.
 * toString always writes the wrapper tags, even when both ratios are null.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class Scale {

	private HorizontalRatio horizontalRatio;
	private VerticalRatio verticalRatio;

	public Scale() {

	}

	public Scale(HorizontalRatio horizontalRatio, VerticalRatio verticalRatio) {
		this.horizontalRatio = horizontalRatio;
		this.verticalRatio = verticalRatio;
	}

	Scale(InternalXMLStreamReader reader) throws XMLStreamException {
		readXml(reader);
	}

	private void readXml(InternalXMLStreamReader reader) throws XMLStreamException {

		while (true) {
			// If sx or sy occurs more than once, the last one replaces the earlier ones. The
			// end-tag check below runs on whatever event the ratio constructor left the reader on.
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sx") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				horizontalRatio = new HorizontalRatio(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sy") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {
				verticalRatio = new VerticalRatio(reader);
			}

			// Stops on the presentation-namespace scale end tag without consuming it.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) {
				if (reader.get().getLocalName().equals("scale") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)) {
					break;
				}
			}

			reader.get().next();
		}
	}

	public Scale clone() {
		Scale scale = new Scale();

		// A null ratio stays null in the copy instead of failing on clone().
		if (horizontalRatio != null) {
			scale.horizontalRatio = this.horizontalRatio.clone();
		}

		if (verticalRatio != null) {
			scale.verticalRatio = this.verticalRatio.clone();
		}

		return scale;
	}

	public String toString() {
		// With both ratios null the result is <p:scale></p:scale>, never a self-closing tag.
		String xml = "<p:scale>";

		if (horizontalRatio != null) {
			xml += horizontalRatio.toString();
		}

		if (verticalRatio != null) {
			xml += verticalRatio.toString();
		}

		xml += "</p:scale>";
		return xml;
	}

	public HorizontalRatio getHorizontalRatio() {
		return horizontalRatio;
	}

	public void setHorizontalRatio(HorizontalRatio horizontalRatio) {
		this.horizontalRatio = horizontalRatio;
	}

	public VerticalRatio getVerticalRatio() {
		return verticalRatio;
	}

	public void setVerticalRatio(VerticalRatio verticalRatio) {
		this.verticalRatio = verticalRatio;
	}
}
