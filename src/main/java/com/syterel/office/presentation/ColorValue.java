/*
 * Wraps one color choice inside a clrVal element, read from XML and written back as XML. The
 * reader constructor walks events until the closing clrVal tag. On each start tag of one of six
 * drawingml color kinds, it builds the matching color object from the reader into the inherited
 * colorChoice field. clone and toString work only through that field, copying it with its own
 * clone and wrapping its XML in p:clrVal tags.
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

public class ColorValue extends Color implements ITimeAnimationValue {
		
	public ColorValue() 
	{
		
	}
	
	/**
	 * No attributes are read here, so starting on the clrVal start tag is enough. The constructor
	 * returns with the reader on the clrVal end tag, which the caller must step past.
	 */
	ColorValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		while (true)
		{
			// The element name picks the class: hslClr to HslColor, prstClr to PresetColor,
			// schemeClr to SchemeColor, scrgbClr to RgbColor, srgbClr to RgbHexColor, and sysClr
			// to SystemColor. If several appear, the last one parsed is kept.
			if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
				xmlStreamReader.get().getLocalName().equals("hslClr") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new HslColor(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
					 xmlStreamReader.get().getLocalName().equals("prstClr") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new PresetColor(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
					 xmlStreamReader.get().getLocalName().equals("schemeClr") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new SchemeColor(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
					 xmlStreamReader.get().getLocalName().equals("scrgbClr") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new RgbColor(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
					 xmlStreamReader.get().getLocalName().equals("srgbClr") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new RgbHexColor(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
					 xmlStreamReader.get().getLocalName().equals("sysClr") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
			{
				colorChoice = new SystemColor(xmlStreamReader);
			}
			
			if (xmlStreamReader.get().isEndElement() &&  xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && 
				xmlStreamReader.get().getLocalName().equals("clrVal") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			xmlStreamReader.get().next();
		}
	}

	@Override
	public ColorValue clone()
	{
		// The copy gets its own colorChoice through clone, so changing one value's color object
		// leaves the other alone. When colorChoice is null, nothing is copied and the copy's field
		// stays as the public constructor left it.
		ColorValue copy = new ColorValue();
		
		if (colorChoice != null) 
		{
			copy.colorChoice = colorChoice.clone();
		}

		return copy;
	}
	
	@Override
	public String toString()
	{
		// With no color chosen, the output is just <p:clrVal></p:clrVal>.
		String outputString = "<p:clrVal>";
		
		if (colorChoice != null) 
		{
			outputString += colorChoice.toString();
		}

		return outputString + "</p:clrVal>";
	}
}
