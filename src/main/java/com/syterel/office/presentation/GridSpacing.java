package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.UnitType;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The gridSpacing element specifies the spacing and frequency of silent pixels between dots or patterns 
 * used by the ancestor transition effect, and is only used during the non-drawing portions of the animation.
 *
 */
public class GridSpacing 
{
	/**
	 * Maps to the cx attribute. The getter and setter describe it as the dot width.
	 */
	private Unit length;
	/**
	 * Maps to the cy attribute. The getter and setter describe it as the dot height.
	 */
	private Unit width;
	
	/**
	 * Default constructor
	 * 
	 */
	public GridSpacing()
	{
		
	}
	
	/**
     * Creates new GridSpacing object from specified parameters.
     * 
     * @param length the length (cx) of the grid spacing
     * @param width the width (cy) of the grid spacing
     */
    public GridSpacing(Unit length, Unit width)
    {
        this.length = length;
        this.width = width;
    }
    
    /**
     * Creates new GridSpacing object from specified parameters.
     * 
     * @param length the length (cx) of the grid spacing in English Metric Units (EMUs)
     * @param width the width (cy) of the grid spacing in English Metric Units (EMUs)
     */
    public GridSpacing(long length, long width)
    {
        // Plain long arguments are taken as English Metric Units. The EMU value is what toString
        // writes.
        this.length = new Unit(length, UnitType.ENGLISH_METRIC_UNIT);
        this.width = new Unit(width, UnitType.ENGLISH_METRIC_UNIT);
    }
	
	GridSpacing(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		parseXml(xmlReader);
	}

	private void parseXml(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		String lengthString = xmlReader.get().getAttributeValue(null, "cx");
        String widthString = xmlReader.get().getAttributeValue(null, "cy");

        // A missing or empty cx or cy leaves that dimension null, and toString then omits it.
        if (lengthString != null && lengthString.length() > 0)
        {
            this.length = new Unit(lengthString);
        }

        if (widthString != null && widthString.length() > 0)
        {
            this.width = new Unit(widthString);
        }

        while (true)
        {
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("gridSpacing") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }
	}

	public GridSpacing clone()
	{
		GridSpacing copy = new GridSpacing();

        // Each dimension is cloned only when present, so null stays null in the copy.
        if (this.length != null)
        {
            copy.length = this.length.clone();
        }

        if (this.width != null)
        {
            copy.width = this.width.clone();
        }

        return copy;
	}
	
	public String toString()
	{
		String lengthString = "";
        String widthString = "";

        if (length != null)
        {
            // Both dimensions are always written in EMU, whatever unit type the Unit was created
            // with.
            lengthString = " cx=\"" + this.length.toEnglishMetricUnit() + "\"";
        }

        if (width != null)
        {
            widthString = " cy=\"" + this.width.toEnglishMetricUnit() + "\"";
        }

        return "<p:gridSpacing" + lengthString + widthString + "/>";
	}
	
	/**
	 * Specifies the width of the dots or patterns used to perform this animation. Within this 
	 * pattern, the vertical size of all dots are the same.
	 * 
	 * @return width of the dots or patterns used to perform this animation
	 */
	public Unit getLength() 
	{
		return length;
	}

	/**
	 * Specifies the width of the dots or patterns used to perform this animation. Within this 
	 * pattern, the vertical size of all dots are the same.
	 * 
	 * @param length width of the dots or patterns used to perform this animation
	 */
	public void setLength(Unit length) 
	{
		this.length = length;
	}
	
	/**
	 * Specifies the height of the dots or patterns used to perform this animation. Within this 
	 * pattern, the horizontal size of all dots are the same.
	 * 
	 * @return height of the dots or patterns used to perform this animation
	 */
	public Unit getWidth() 
	{
		return width;
	}

	/**
	 * Specifies the height of the dots or patterns used to perform this animation. Within this 
	 * pattern, the horizontal size of all dots are the same.
	 * 
	 * @param width height of the dots or patterns used to perform this animation
	 */
	public void setWidth(Unit width) 
	{
		this.width = width;
	}
}
