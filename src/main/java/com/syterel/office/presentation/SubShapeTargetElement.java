/*
 * Targets a sub-shape by its spid attribute. The reader constructor stores the attribute and skips
 * the stream to the closing p:subSp tag, and toString writes the id back in escaped form.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SubShapeTargetElement extends ShapeTargetElement 
{
	/**
	 * Null when spid was absent, since getAttributeValue returns null for a missing attribute;
	 * toString then writes a bare <p:subSp/>.
	 */
	private String shapeID;

	public SubShapeTargetElement() 
	{
		super();
	}

	SubShapeTargetElement(InternalXMLStreamReader reader) throws XMLStreamException 
	{
		super();

		shapeID = reader.get().getAttributeValue(null, "spid");

		while (true) 
		{
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null) 
			{
				if (reader.get().getLocalName().equals("subSp") && reader.get().getNamespaceURI().equals(Util.P)) 
				{
					break;
				}
			}

			reader.get().next();
		}
	}

	@Override
	public SubShapeTargetElement clone() 
	{
		SubShapeTargetElement subShapeTargetElement = new SubShapeTargetElement();
		subShapeTargetElement.shapeID = this.shapeID;

		return subShapeTargetElement;
	}

	@Override
	public String toString() 
	{
		String content = "<p:subSp";

		if (shapeID != null) 
		{
			content += " spid=\"" + Util.encodeEscapeCharacters(shapeID) + "\"";
		}

		content += "/>";

		return content;
	}

	public String getShapeID() 
	{
		return shapeID;
	}

	public void setShapeID(String shapeID) 
	{
		this.shapeID = shapeID;
	}
}
