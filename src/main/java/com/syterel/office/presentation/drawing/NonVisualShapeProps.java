/*
 * Groups the three parts of the shape non-visual element nvSpPr: the cNvPr drawing properties, the
 * cNvSpPr shape lock properties and the nvPr application properties. The fields are initialised to
 * default instances before the reader constructor runs, so a child missing from the input keeps
 * its default. readElement builds each recognised child from the shared reader and stops at the
 * nvSpPr end tag. copy and toString work part by part.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

final class NonVisualShapeProps {
	private ShapeLockProperties shapeProperties = new ShapeLockProperties();
	private NonVisualDrawingProps drawingProperties = new NonVisualDrawingProps();
	private ApplicationNonVisualDrawingProps appProperties = new ApplicationNonVisualDrawingProps();

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}

	NonVisualShapeProps() {

	}

	NonVisualShapeProps(InternalXMLStreamReader reader) throws XMLStreamException {		
		readElement(reader);		
	}

	/**
	 * The end test runs on the event each child constructor leaves current, so next() is called
	 * only when that event is not the nvSpPr end tag.
	 */
	private void readElement(InternalXMLStreamReader reader) throws XMLStreamException {
		while (true) {
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("cNvSpPr") && reader.get().getNamespaceURI().equals(Util.P)) {

				shapeProperties = new ShapeLockProperties(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("cNvPr") && reader.get().getNamespaceURI().equals(Util.P)) {

				drawingProperties = new NonVisualDrawingProps(reader);
			} else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("nvPr") && reader.get().getNamespaceURI().equals(Util.P)) {

				appProperties = new ApplicationNonVisualDrawingProps(reader);	
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					reader.get().getLocalName().equals("nvSpPr") && reader.get().getNamespaceURI().equals(Util.P)) {			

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
	public NonVisualShapeProps copy() {
		NonVisualShapeProps copy = new NonVisualShapeProps();

		copy.shapeProperties = this.shapeProperties.copy();
		copy.drawingProperties = this.drawingProperties.copy();
		copy.appProperties = this.appProperties.copy();

		return copy;
	}

	@Override
	public String toString() {
		String ret = ""; 

		String drawingPropertiesString = drawingProperties.toString();

		// An empty cNvPr is dropped, but cNvSpPr and nvPr are always written, in that order, after
		// any cNvPr.
		if (NonVisualDrawingProps.isEmpty(drawingPropertiesString)) {
			ret = "<p:nvSpPr>";
		} else {
			ret = "<p:nvSpPr>" + drawingPropertiesString;
		}

		ret += shapeProperties.toString();
		ret += appProperties.toString();
		ret += "</p:nvSpPr>";
		return ret;
	}

	/**
	 * With no setters, callers change the parts through these objects.
	 */
	final ShapeLockProperties getShapeProperties() {
		return shapeProperties;
	}

	final NonVisualDrawingProps getDrawingProperties() {
		return drawingProperties;
	}

	final ApplicationNonVisualDrawingProps getAppProperties() {
		return appProperties;
	}
}
