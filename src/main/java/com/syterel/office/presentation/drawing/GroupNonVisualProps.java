/*
 * Reads and writes a group shape's non-visual properties block as three parts: group settings,
 * general drawing properties and application properties. The reader constructor scans the shared
 * cursor and sends each recognised Util.P start element to that part's reader constructor,
 * finishing at the nvGrpSpPr end tag. Defaults from the field initializers survive for any part
 * the input lacks, so all three parts always exist. copy duplicates each part with its own copy
 * method, and toString rebuilds the markup with cNvPr first. The getters expose the live parts.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

final class GroupNonVisualProps {
	/**
	 * Never null: these fields are only replaced by parsed instances, which copy and toString
	 * depend on.
	 */
	private GroupShapeProps groupProps = new GroupShapeProps(); 
	private NonVisualDrawingProps drawingProps = new NonVisualDrawingProps();
	private ApplicationNonVisualDrawingProps appProps = new ApplicationNonVisualDrawingProps();
	
	GroupNonVisualProps() {
		
	}
	
	GroupNonVisualProps(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvGrpSpPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// A second occurrence of an element replaces the first.
				groupProps = new GroupShapeProps(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				drawingProps = new NonVisualDrawingProps(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				appProps = new ApplicationNonVisualDrawingProps(reader);
			}
			
			// Checked on the event where the child parser stopped; without it the loop would run
			// into the parent's content.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("nvGrpSpPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	public final Object clone() throws CloneNotSupportedException {
		return copy(); 
	}

	public final GroupNonVisualProps copy() {
		GroupNonVisualProps copy = new GroupNonVisualProps();
		
		copy.groupProps = this.groupProps.copy();
		copy.drawingProps = this.drawingProps.copy();
		copy.appProps = this.appProps.copy();
		
		return copy;
	}
	
	public final String toString() 
	{
		String content = drawingProps.toString();
		
		// If isEmpty rejects the drawing-properties text, it is omitted and only the opening tag
		// remains.
		if(!NonVisualDrawingProps.isEmpty(content))
		{
			content = "<p:nvGrpSpPr>" + content;
		}
		else
		{
			content = "<p:nvGrpSpPr>";
		}	
		
		content += groupProps.toString();
		
		content += appProps.toString();
		
		content += "</p:nvGrpSpPr>";
		
		return content;
	}		
	
	/**
	 * Getters return the stored objects rather than copies, so edits made through them change this
	 * instance.
	 */
	final GroupShapeProps getGroupProps() {
		return groupProps;
	}
	
	final NonVisualDrawingProps getDrawingProps() {
		return drawingProps;
	}
	
	final ApplicationNonVisualDrawingProps getAppProps() {
		return appProps;
	}
}
