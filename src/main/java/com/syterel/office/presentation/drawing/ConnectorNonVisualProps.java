/*
 * Reads and writes a connector's non-visual properties block as three parts: the connector
 * settings, the general drawing properties and the application properties. The reader constructor
 * walks a shared XML stream cursor and hands each recognised start element in the Util.P namespace
 * to that part's own reader constructor. It stops at the nvCxnSpPr end tag. copy and clone build a
 * new instance part by part, and toString writes the block back as markup text. Field initializers
 * run before parse, so a part missing from the input keeps its empty default and is still written.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

final class ConnectorNonVisualProps {
	/**
	 * These fields are only ever replaced by newly built parsed objects, never by null, so copy
	 * and toString use them without checks.
	 */
	private ConnectorShapeProps connectorProps = new ConnectorShapeProps(); 
	private NonVisualDrawingProps drawingProps = new NonVisualDrawingProps();
	private ApplicationNonVisualDrawingProps appProps = new ApplicationNonVisualDrawingProps();
	
	public ConnectorNonVisualProps() {
		
	}
	
	ConnectorNonVisualProps(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			// Duplicate child elements are not rejected: a later one replaces the earlier one.
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvCxnSpPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				connectorProps = new ConnectorShapeProps(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				drawingProps = new NonVisualDrawingProps(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				appProps = new ApplicationNonVisualDrawingProps(reader);
			}
			
			// This check runs on whatever event the child parser left the cursor on. Without the
			// break, the loop would keep advancing past the block into sibling content.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvCxnSpPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	public final Object clone() throws CloneNotSupportedException {
		return copy(); 
	}
	
	public final ConnectorNonVisualProps copy() {
		ConnectorNonVisualProps copy = new ConnectorNonVisualProps();
		
		copy.connectorProps = this.connectorProps.copy();
		copy.drawingProps = this.drawingProps.copy();
		copy.appProps = this.appProps.copy();
		
		return copy;
	}
	
	public final String toString() 
	{
		String content = drawingProps.toString();
		
		// If isEmpty rejects the drawing-properties text, that text is dropped and only the
		// opening tag is kept. Either way cNvPr comes before the connector and application parts,
		// whatever order the input used.
		if(!NonVisualDrawingProps.isEmpty(content))
		{
			content = "<p:nvCxnSpPr>" + content;
		}
		else
		{
			content = "<p:nvCxnSpPr>";
		}	
		
		content += connectorProps.toString();
		content += appProps.toString();
		
		content += "</p:nvCxnSpPr>";
		
		return content;
	}		
}
