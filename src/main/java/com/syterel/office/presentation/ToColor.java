/*
 * Wraps one color choice read from a `to` element in Util.P and written back as `<p:to>` around
 * that choice's own markup. The reader constructor scans each event until the `to` end tag. For
 * each DrawingML color element it meets (hslClr, prstClr, schemeClr, scrgbClr, srgbClr or sysClr),
 * it builds the matching color class from the reader. The result goes into the inherited
 * colorChoice field, which clone and toString then use.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.Color;
import com.syterel.office.drawing.HslColor;
import com.syterel.office.drawing.PresetColor;
import com.syterel.office.drawing.RgbColor;
import com.syterel.office.drawing.RgbHexColor;
import com.syterel.office.drawing.SchemeColor;
import com.syterel.office.drawing.SystemColor;
import com.syterel.xml.stream.XMLStreamException;

public class ToColor extends Color
{
	public ToColor() 
	{
	
	}
	
	ToColor(InternalXMLStreamReader reader) throws XMLStreamException 
	{
		// If several color elements appear, the last one read replaces the earlier ones. If none
		// appears, this constructor never assigns colorChoice.
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
			   reader.get().getLocalName().equals("hslClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new HslColor(reader);
			}			
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
				    reader.get().getLocalName().equals("prstClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new PresetColor(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
				    reader.get().getLocalName().equals("schemeClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new SchemeColor(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
				    reader.get().getLocalName().equals("scrgbClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new RgbColor(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
				    reader.get().getLocalName().equals("srgbClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new RgbHexColor(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
				    reader.get().getLocalName().equals("sysClr") && reader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new SystemColor(reader);
			}
			
			// The scan stops only on a `to` end tag in the Util.P namespace and leaves the reader
			// on it.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
			   reader.get().getLocalName().equals("to") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}
	}
	
	/**
	 * A null choice stays null; otherwise the copy gets its own clone of the choice.
	 */
	@Override
	public ToColor clone()
	{
		ToColor copy = new ToColor();
		
		if(this.colorChoice != null)
		{
			copy.colorChoice = this.colorChoice.clone();
		}
		
		return copy;
	}
	
	/**
	 * With no color choice, the output is just the empty pair `<p:to></p:to>`.
	 */
	@Override
	public String toString()
	{
		String startElement = "";
		String endElement = "";
		String innerXml = "";
		
		startElement += "<p:to>";
		
		if(colorChoice != null)
		{
			innerXml += colorChoice.toString();
		}		
		
		endElement += "</p:to>";

		return startElement + innerXml + endElement;
	}
}
