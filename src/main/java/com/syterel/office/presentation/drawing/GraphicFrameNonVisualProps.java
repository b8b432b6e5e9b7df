/*
 * Reads and writes a graphic frame's non-visual properties block as three parts: frame settings,
 * general drawing properties and application properties. The reader constructor advances a shared
 * stream cursor and passes each recognised start element in the Util.P namespace to that part's
 * reader constructor. It stops at the nvGraphicFramePr end tag. Defaults from the field
 * initializers survive for parts the input lacks, so every part is always present for copy,
 * toString and the getters. copy rebuilds each part through its own copy method.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

final class GraphicFrameNonVisualProps {
	/**
	 * These fields are only reassigned in parse, to newly built objects, so they are never null.
	 */
	private GraphicFrameProps graphicFrameProps = new GraphicFrameProps();
	private NonVisualDrawingProps drawingProps = new NonVisualDrawingProps();
	private ApplicationNonVisualDrawingProps appProps = new ApplicationNonVisualDrawingProps();
	
	public GraphicFrameNonVisualProps() {
		
	}
	
	GraphicFrameNonVisualProps(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			// A repeated child element overwrites the part read before it.
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvGraphicFramePr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				graphicFrameProps = new GraphicFrameProps(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				drawingProps = new NonVisualDrawingProps(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				appProps = new ApplicationNonVisualDrawingProps(reader);
			}
			
			// The end tag is tested after dispatch, on whichever event the child parser stopped
			// at.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvGraphicFramePr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	public final Object clone() throws CloneNotSupportedException {
		return copy(); 
	}

	public final GraphicFrameNonVisualProps copy() {
		GraphicFrameNonVisualProps copy = new GraphicFrameNonVisualProps();
		
		copy.graphicFrameProps = graphicFrameProps.copy();
		copy.drawingProps = drawingProps.copy();
		copy.appProps = appProps.copy();
		
		return copy;
	}
	
	public final String toString() 
	{
		String content = drawingProps.toString();
		
		// When isEmpty rejects the drawing-properties text, only the opening tag is kept. cNvPr is
		// always written first, then the frame and application parts.
		if(!NonVisualDrawingProps.isEmpty(content))
		{
			content = "<p:nvGraphicFramePr>" + content;
		}
		else
		{
			content = "<p:nvGraphicFramePr>";
		}
		
		content += graphicFrameProps.toString();
		content += appProps.toString();
		
		content += "</p:nvGraphicFramePr>";
		
		return content;
	}		
	
	/**
	 * The getters return the live field objects, so changes made through them appear in this
	 * instance's toString and copy output.
	 */
	final GraphicFrameProps getGraphicFrameProps() {
		return graphicFrameProps;
	}
	
	final NonVisualDrawingProps getDrawingProps() {
		return drawingProps;
	}
	
	final ApplicationNonVisualDrawingProps getAppProps() {
		return appProps;
	}
}
