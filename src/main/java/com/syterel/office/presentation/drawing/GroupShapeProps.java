/*
 * Holds the group-shape non-visual settings: one optional locking element from the DrawingML main
 * namespace. parse advances the shared reader, builds the lock on its start tag and skips any
 * extension list. It ends on the cNvGrpSpPr end tag in Util.P. A missing lock stays null, which
 * copy preserves and toString leaves out.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.GroupShapeLocking;
import com.syterel.xml.stream.XMLStreamException;

final class GroupShapeProps {
	/**
	 * Null until parsed or set; null means nothing is written inside the element.
	 */
	private GroupShapeLocking groupLocks;
	
	public GroupShapeProps() {
		
	}
	
	GroupShapeProps(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("grpSpLocks") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				groupLocks = new GroupShapeLocking(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				//ignore possible tag "extLst"
				while(!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					// Moves to the extLst end tag so its contents are never read as a lock
					// element.
					reader.get().next();
				}
			}
			
			// Tested on each event, including where a child parser or the extLst skip stopped.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvGrpSpPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	public final Object clone() throws CloneNotSupportedException {
		return copy(); 
	}
	
	public final GroupShapeProps copy() {
		GroupShapeProps copy = new GroupShapeProps();
		
		if(groupLocks != null)
		{
			copy.groupLocks = groupLocks.clone();
		}	
		
		return copy;
	}
	
	public final String toString() 
	{
		String content = "<p:cNvGrpSpPr>";
		
		if(groupLocks != null)
		{
			// With no lock this yields "<p:cNvGrpSpPr></p:cNvGrpSpPr>".
			content += groupLocks.toString();
		}
		
		content += "</p:cNvGrpSpPr>";
		
		return content;
	}	
	
	final GroupShapeLocking getGroupLocks() {
		return groupLocks;
	}
	
	/**
	 * Null is allowed and removes the lock from later output.
	 */
	final void setGroupLocks(GroupShapeLocking value) {
		groupLocks = value;
	}
}
