/*
 * Holds a slide width, height and size type, read from the sldSz element's cx, cy and type
 * attributes and written back as a self-closing sldSz element. Width and height are Unit objects
 * written out in English Metric Units; type NONE means no type attribute.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.UnitType;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SlideSize {
	private Unit width;
	private Unit height;
	private SlideSizeType type = SlideSizeType.NONE;
	
	public SlideSize()
	{
		
	}
	
	/**
	 * Raw long values are taken as English Metric Units, and the type stays NONE.
	 */
	public SlideSize(long width, long height)
	{
		this.width = new Unit(width, UnitType.ENGLISH_METRIC_UNIT);
		this.height = new Unit(height, UnitType.ENGLISH_METRIC_UNIT);
	}
	
	public SlideSize(long width, long height, SlideSizeType type)
	{
		this.width = new Unit(width, UnitType.ENGLISH_METRIC_UNIT);
		this.height = new Unit(height, UnitType.ENGLISH_METRIC_UNIT);
		this.type = type;
	}
	
	SlideSize(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parseSlideSize(reader);
	}
	
	/**
	 * The given Unit objects are stored by reference, not cloned, so later changes to them change
	 * this size.
	 */
	public SlideSize(Unit width, Unit height)
	{
		this.width = width;
		this.height = height;
	}
	
	public SlideSize(Unit width, Unit height, SlideSizeType type)
	{
		this.width = width;
		this.height = height;
		this.type = type;
	}
	
	private void parseSlideSize(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// Attributes are looked up with a null namespace. A missing or empty one leaves its field
		// as it was, so width or height can stay null and type can stay NONE.
		String widthString = reader.get().getAttributeValue(null, "cx");
		String heightString = reader.get().getAttributeValue(null, "cy");
		String typeString = reader.get().getAttributeValue(null, "type");
		
		if(widthString != null && widthString.length() > 0)
		{
			this.width = new Unit(widthString);
		}
		
		if(heightString != null && heightString.length() > 0)
		{
			this.height = new Unit(heightString);
		}
		
		if(typeString != null && typeString.length() > 0)
		{
			this.type = PresentationEnumUtil.parseSlideSizeType(typeString);
		}
		
		// Advances to the sldSz end tag and stops on it, passing over any content inside the
		// element.
		while (!reader.get().isEndElement() || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null || !reader.get().getLocalName().equals("sldSz") || !reader.get().getNamespaceURI().equals(Util.P))
		{
			reader.get().next();
		}
	}
	
	/**
	 * The Units are cloned so the copy does not share them, and a null width or height stays null
	 * in the copy. The type is an enum constant and is assigned directly.
	 */
	@Override
	public SlideSize clone()
    {
		SlideSize copy = new SlideSize(); 
		
		if(this.height != null)
		{
			copy.height = this.height.clone();
		}
		
		if(this.width != null)
		{
			copy.width = this.width.clone();
		}
		
		copy.type = this.type;

        return copy;
    }
	
	@Override
	public String toString()
	{
		String slideSizeString = "<p:sldSz";
		
		// A null width or height leaves its attribute out instead of failing.
		if(width != null)
		{
			slideSizeString = slideSizeString + " cx=\"" + width.toEnglishMetricUnit() + "\"";
		}
		
		if(height != null)
		{
			slideSizeString = slideSizeString + " cy=\"" + height.toEnglishMetricUnit() + "\"";
		}
		
		if(type != SlideSizeType.NONE)
		{
			slideSizeString = slideSizeString + " type=\"" + PresentationEnumUtil.formatSlideSizeType(type) + "\"";
		}
		
		slideSizeString = slideSizeString + "/>";
		return slideSizeString;
	}

	public Unit getWidth() {
		return width;
	}

	public void setWidth(Unit width) {
		this.width = width;
	}

	public Unit getHeight() {
		return height;
	}

	public void setHeight(Unit height) {
		this.height = height;
	}
	
	public SlideSizeType getType()
	{
		return type;
	}

	public void setType(SlideSizeType type)
	{
		this.type = type;
	}
}
