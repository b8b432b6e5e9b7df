/*
 * Groups the three parts of the picture non-visual element nvPicPr: the cNvPr drawing properties,
 * the cNvPicPr picture lock properties and the nvPr application properties. Each field starts as a
 * new default instance. Field initialisers run before the reader constructor's body, so a child
 * missing from the input keeps its default. readElement hands each recognised child to its class's
 * reader constructor and stops at the nvPicPr end tag. copy and toString delegate to the three
 * parts.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

final class NonVisualPictureProps {
	private PictureLockProperties pictureProperties = new PictureLockProperties();
	private NonVisualDrawingProps drawingProperties = new NonVisualDrawingProps();
	private ApplicationNonVisualDrawingProps appProperties = new ApplicationNonVisualDrawingProps();

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	public NonVisualPictureProps() {

	}

	NonVisualPictureProps(InternalXMLStreamReader reader) throws XMLStreamException {		
		readElement(reader);		
	}

	/**
	 * Children may come in any order. A repeated child replaces the earlier one, because each
	 * match assigns a new object to the field.
	 */
	private void readElement(InternalXMLStreamReader reader) throws XMLStreamException {
		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("cNvPicPr") && reader.get().getNamespaceURI().equals(Util.P)) {

				pictureProperties = new PictureLockProperties(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("cNvPr") && reader.get().getNamespaceURI().equals(Util.P)) {

				drawingProperties = new NonVisualDrawingProps(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("nvPr") && reader.get().getNamespaceURI().equals(Util.P)) {

				appProperties = new ApplicationNonVisualDrawingProps(reader);	
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("nvPicPr") && reader.get().getNamespaceURI().equals(Util.P)) {			

				break;
			} else {
				reader.get().next();    
			}
		}		
	}

	/**
	 * These fields start non-null and only readElement assigns them, so each part's copy is called
	 * without a null check.
	 */
	public NonVisualPictureProps copy() {
		NonVisualPictureProps copy = new NonVisualPictureProps();

		copy.pictureProperties = this.pictureProperties.copy();
		copy.drawingProperties = this.drawingProperties.copy();
		copy.appProperties = this.appProperties.copy();

		return copy;
	}

	@Override
	public String toString() {
		String ret = ""; 
		
		String drawingPropertiesString = drawingProperties.toString();
		
		// An empty cNvPr is left out, but the lock and application parts are always written even
		// when empty. A default instance gives
		// <p:nvPicPr><p:cNvPicPr></p:cNvPicPr><p:nvPr></p:nvPr></p:nvPicPr>.
		if (NonVisualDrawingProps.isEmpty(drawingPropertiesString)) {
			ret = "<p:nvPicPr>";
		} else {
			ret = "<p:nvPicPr>" + drawingPropertiesString;
		}

		ret += pictureProperties.toString();
		ret += appProperties.toString();
		ret += "</p:nvPicPr>";
		return ret;
	}

	/**
	 * There are no setters, so callers change these parts through the objects that are returned.
	 */
	final PictureLockProperties getPictureProperties() {
		return pictureProperties;
	}

	final NonVisualDrawingProps getDrawingProperties() {
		return drawingProperties;
	}

	final ApplicationNonVisualDrawingProps getAppProperties() {
		return appProperties;
	}
}
