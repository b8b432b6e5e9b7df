/*
 * Parses and writes the connector-specific non-visual settings: an optional locking element and
 * optional start and end connection references, all matched in the DrawingML main namespace. parse
 * advances the shared reader and builds a child object from each recognised start element. It
 * skips any extension list and stops at the cNvCxnSpPr end tag in the Util.P namespace. Absent
 * children stay null, and copy and toString only touch the present ones. A block with no children
 * therefore serializes as an empty open and close pair.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.ConnectionEnd;
import com.syterel.office.drawing.ConnectionShapeLocking;
import com.syterel.office.drawing.ConnectionStart;
import com.syterel.xml.stream.XMLStreamException;

final class ConnectorShapeProps {
	/**
	 * The three fields are null until their element is parsed, and null means the element is
	 * absent and nothing is written for it.
	 */
	private ConnectionShapeLocking shapeLocks;
	private ConnectionEnd endConnection;
	private ConnectionStart startConnection;
	
	ConnectorShapeProps() {
		
	}
		
	ConnectorShapeProps(InternalXMLStreamReader reader) throws XMLStreamException {
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			// A repeated child element replaces the earlier one.
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cxnSpLocks") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				shapeLocks = new ConnectionShapeLocking(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("endCxn") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				endConnection = new ConnectionEnd(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("stCxn") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				startConnection = new ConnectionStart(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				//ignore possible tag "extLst"
				while(!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					// Advances until the cursor sits on the extLst end tag, so nothing inside the
					// extension list reaches the branches above. The outer loop's next() then
					// steps past that tag.
					reader.get().next();
				}
			}
			
			// Checked on every event, including the one a child parser or the extLst skip left the
			// cursor on.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cNvCxnSpPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}	
	}
	
	public final Object clone() throws CloneNotSupportedException {
		return copy(); 
	}
	
	public final ConnectorShapeProps copy() {
		ConnectorShapeProps copy = new ConnectorShapeProps();
		
		// Nulls stay null in the copy; each present child is copied with its own clone() instead
		// of being shared by reference.
		if(shapeLocks != null)
		{
			copy.shapeLocks = shapeLocks.clone();
		}
		
		if(endConnection != null)
		{
			copy.endConnection = endConnection.clone();
		}	
		
		if(startConnection != null)
		{
			copy.startConnection = startConnection.clone();
		}	
		
		return copy;
	}
	
	public final String toString() 
	{
		String content = "<p:cNvCxnSpPr>";
		
		if(shapeLocks != null)
		{
			content += shapeLocks.toString();
		}
		
		// Output order is fixed as locks, start, end, whatever the input order and the field
		// declaration order.
		if(startConnection != null)
		{
			content += startConnection.toString();
		}
		
		if(endConnection != null)
		{
			content += endConnection.toString();
		}
		
		content += "</p:cNvCxnSpPr>";
		
		return content;
	}	
}
