/*
 * Holds the graphic-frame non-visual settings, which consist only of an optional locking element
 * from the DrawingML main namespace. parse moves the shared reader forward, builds the locking
 * object when its start tag appears, and skips any extension list. It ends on the
 * cNvGraphicFramePr end tag in the Util.P namespace. When no lock is present, copy leaves it null
 * and toString writes an empty element.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.GraphicFrameLocking;
import com.syterel.xml.stream.XMLStreamException;

final class GraphicFrameProps {
	/**
	 * Null until parsed or set; null suppresses output.
	 */
	private GraphicFrameLocking graphicFrameLocks;
	
	public GraphicFrameProps() {
		
	}
	
	GraphicFrameProps(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphicFrameLocks") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				graphicFrameLocks = new GraphicFrameLocking(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				//ignore possible tag "extLst"
				while(!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					// Steps through the whole extension list to its end tag, so none of its
					// content is mistaken for a lock element.
					reader.get().next();
				}
			}
			
			// Tested on every event, including the one the child parser or the extLst skip left
			// the cursor on.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvGraphicFramePr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	public final Object clone() throws CloneNotSupportedException {
		return copy(); 
	}
	
	public final GraphicFrameProps copy() {
		GraphicFrameProps copy = new GraphicFrameProps();
		
		if(graphicFrameLocks != null)
		{
			copy.graphicFrameLocks = graphicFrameLocks.clone();
		}	
		
		return copy;
	}
	
	public final String toString() 
	{
		String content = "<p:cNvGraphicFramePr>";
		
		// With no lock the result is just "<p:cNvGraphicFramePr></p:cNvGraphicFramePr>".
		if(graphicFrameLocks != null)
		{
			content += graphicFrameLocks.toString();
		}
		
		content += "</p:cNvGraphicFramePr>";
		
		return content;
	}	
	
	final GraphicFrameLocking getGraphicFrameLocks() {
		return graphicFrameLocks;
	}
	
	/**
	 * Null is accepted and clears the lock from later output.
	 */
	final void setGraphicFrameLocks(GraphicFrameLocking value) {
		graphicFrameLocks = value;
	}
}
