/*
 * Models a p:spTgt animation target: a shape ID from the spid attribute plus at most one target
 * element chosen from five child kinds. The reader constructor reads the attribute first, then
 * walks to the closing p:spTgt, passing the matching child to its subclass constructor on the
 * shared reader. toString rebuilds the element with an escaped spid, and clone deep-copies the
 * element.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class ShapeTarget extends Target 
{
	/**
	 * Raw spid attribute value; null when the attribute is absent, and toString then leaves it
	 * out.
	 */
	private String shapeID;
	/**
	 * One of background, graphic, embedded chart, sub-shape or text elements; if several appear,
	 * the last one read wins.
	 */
	private ShapeTargetElement element;

	
	/**
	 * Constructs a ShapeTarget.
	 * 
	 */
	public ShapeTarget()
	{		
	}
	

	ShapeTarget(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// The attribute is read before the loop advances, so the reader must sit on the p:spTgt
		// start element when this constructor is called.
		this.shapeID = reader.get().getAttributeValue(null, "spid");
		
		do
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bg") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.element = new BackgroundTargetElement(reader);
			}	
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("graphicEl") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.element = new GraphicTargetElement(reader);
			}	
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("oleChartEl") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.element = new EmbeddedChartTargetElement(reader);
			}	
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("subSp") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.element = new SubShapeTargetElement(reader);
			}	
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("txEl") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.element = new TextTargetElement(reader);
			}
		
			// The reader is left on the p:spTgt end element; the caller's next() moves past it.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("spTgt") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();

		}
		while (true);
	}
	
	/**
	 * The string ID is shared with the copy, which is fine because strings are immutable; the
	 * element is copied through its own clone.
	 */
	public ShapeTarget clone()
	{
		ShapeTarget copy = new ShapeTarget();
		
		if(this.element != null)
		{
			copy.element = this.element.clone();
		}
		
		copy.shapeID = this.shapeID;
					
		return copy;
	}
	
	public String toString()
	{
		String result = "<p:spTgt";

		if (this.shapeID != null)
		{
			// The ID passes through Util.encodeEscapeCharacters before it goes inside the quotes.
			// For example, ID "3" gives <p:spTgt spid="3">.
			result += " spid=\"" + Util.encodeEscapeCharacters(this.shapeID) + "\"";
		}
		
		result += ">";

		if (this.element != null)
		{
			result += this.element.toString();
		}

		result += "</p:spTgt>";

		return result;
	}

	public ShapeTargetElement getElement() {
		return element;
	}

	public void setElement(ShapeTargetElement element) {
		this.element = element;
	}

	public String getShapeID() {
		return shapeID;
	}

	public void setShapeID(String shapeID) {
		this.shapeID = shapeID;
	}
	
}
