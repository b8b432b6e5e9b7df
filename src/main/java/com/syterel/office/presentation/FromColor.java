/*
 * Parses and writes the from element of a color animation, keeping one DrawingML color in the
 * inherited colorChoice field. The reader constructor scans forward to the presentation-namespace
 * from end tag. For whichever DrawingML color start element it meets, it builds an HslColor,
 * PresetColor, SchemeColor, RgbColor, RgbHexColor or SystemColor. toString emits that color's XML
 * between from tags, and clone deep-copies the color.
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

/**
 * The from shape element specifies the starting color of the color shape animation.
 *
 */
public class FromColor extends Color
{	
	/**
	 * Default constructor
	 * 
	 */
	public FromColor()
	{
		
	}
	
	FromColor(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		while (true)
        {
            // Color elements are matched in the DrawingML main namespace, not the presentation
            // namespace that only the closing from tag uses.
            if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("hslClr") && xmlReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                // Each match overwrites colorChoice, so if several color elements appear, the last
                // one reached is kept.
                super.colorChoice = new HslColor(xmlReader);
            }
            else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("prstClr") && xmlReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                super.colorChoice = new PresetColor(xmlReader);
            }
            else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("schemeClr") && xmlReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                super.colorChoice = new SchemeColor(xmlReader);
            }
            else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("scrgbClr") && xmlReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                super.colorChoice = new RgbColor(xmlReader);
            }
            else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("srgbClr") && xmlReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                super.colorChoice = new RgbHexColor(xmlReader);
            }
            else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("sysClr") && xmlReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main"))
            {
                super.colorChoice = new SystemColor(xmlReader);
            }

            // Only a from end tag in the presentation namespace ends the loop. FromLocation stops
            // on this same tag name, so the class built for a from element decides how its content
            // is read.
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("from") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }	
	}
	
	public FromColor clone()
	{
		FromColor copy = new FromColor();

        // Without a color, clone leaves colorChoice null and toString writes an empty
        // <p:from></p:from>.
        if (super.colorChoice != null)
        {
            // The color is cloned, so the copy can be changed without affecting this instance.
            copy.colorChoice = super.colorChoice.clone();
        }

        return copy;
	}
	
	public String toString()
	{
		String str = "<p:from>";

        if (super.colorChoice != null)
        {
            str += colorChoice.toString();
        }

        str += "</p:from>";
        
        return str;
	}
}
