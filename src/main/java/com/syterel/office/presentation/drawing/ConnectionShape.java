/*
 * Models a connector shape element (p:cxnSp) with its non-visual properties, shape properties,
 * optional style, and the macro and fPublished attributes. The reader constructor fills these from
 * the current stream position and hands each recognized child to its part's own reader
 * constructor. toString writes them back in a fixed order and drops parts that serialize as empty.
 * clone builds a deep copy of the parts.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.presentation.PresentationEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

public class ConnectionShape implements IGroupElement
{
	private ConnectorNonVisualProps nonVisualDrawingProperties = new ConnectorNonVisualProps();
	private ShapeProperties shapeProperties = new ShapeProperties();
	private ShapeStyle style;
	/**
	 * Stays false unless fPublished is present and non-empty and parses as true; toString writes
	 * the attribute only when this is true.
	 */
	private boolean publish;
	private String macro;
	
	public ConnectionShape()
	{
		
	}
	
	ConnectionShape(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parse(reader);
	}
	
	/**
	 * Expects the reader on the cxnSp start element, because the attributes are read before any
	 * advance. The loop tests the current event before calling next, so the start element itself
	 * passes once and matches nothing. The method returns with the reader on the matching cxnSp
	 * end element.
	 */
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{		   
		macro = reader.get().getAttributeValue(null, "macro");
		
		String publish = reader.get().getAttributeValue(null, "fPublished");
		
		if (publish != null && publish.length() > 0)
		{
			this.publish = PresentationEnumUtil.parseBoolean(publish);
		}
		
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("spPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				shapeProperties = new ShapeProperties(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("style") && reader.get().getNamespaceURI().equals(Util.P))
			{
				style = new ShapeStyle(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("nvCxnSpPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				nonVisualDrawingProperties = new ConnectorNonVisualProps(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				// The DrawingML extension list is not kept: events are consumed up to its end tag,
				// so nothing inside it is dispatched as a child.
				while (!(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("extLst") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")))
				{
					reader.get().next();
				}
			}
			
			// Checked after the dispatch in the same pass, so if a child parser leaves the reader
			// on the cxnSp end element, the loop still stops there.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("cxnSp") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}
	}
	
	public ConnectionShape clone()
	{
		ConnectionShape s = new ConnectionShape();
		// The style is copied only when present and otherwise stays null in the copy; macro is a
		// String, so sharing the same reference needs no copy.
		s.nonVisualDrawingProperties = nonVisualDrawingProperties.copy();
		s.shapeProperties = shapeProperties.clone();
		
		if (style != null)
		{
			s.style = style.clone();
		}
		
		s.publish = this.publish;
		s.macro = macro;
		
		return s;
	}
	
	public String toString()
	{
		String s = "";
		
		// Attributes are gathered first and then wrapped into the opening tag, with the macro
		// escaped; for example, macro m with publish true yields <p:cxnSp macro="m"
		// fPublished="1">, and a false flag adds nothing.
		if (macro != null)
		{
			s += " macro=\"" + Util.encodeEscapeCharacters(macro) + "\"";
		}
		
		if (publish)
		{
			s += " fPublished=\"1\"";
		}
	
		s = "<p:cxnSp"+ s + ">";

		String nonVisualDrawingProperties = this.nonVisualDrawingProperties.toString();
		
		// Non-visual properties are dropped only when they serialize to exactly an empty open and
		// close pair.
		if (!nonVisualDrawingProperties.equals("<p:nvCxnSpPr></p:nvCxnSpPr>"))
		{
			s += nonVisualDrawingProperties;
		}
		
		String shapeProperties = this.shapeProperties.toString();
		
		if (!ShapeProperties.isEmptyXml(shapeProperties))
		{
			s += shapeProperties;
		}

		if (style != null)
		{
			s += style.toString();
		}

		s += "</p:cxnSp>";

		return s;
	}
	
	public ShapeStyle getStyle()
	{
		return this.style;
	}

	public void setStyle(ShapeStyle style)
	{
		this.style = style;
	}

	public String getMacro()
	{
		return this.macro;
	}

	public void setMacro(String macro)
	{
		this.macro = macro;
	}
	
	public boolean isPublish()
	{
		return this.publish;
	}

	public void setPublish(boolean publish)
	{
		this.publish = publish;
	}
	
	/**
	 * Returns the live part, so edits to it change later toString and clone results.
	 */
	public ConnectorNonVisualProps getNonVisualDrawingProperties()
	{
		return this.nonVisualDrawingProperties;
	}
	
	public ShapeProperties getShapeProperties()
	{
		return this.shapeProperties;
	}
}
