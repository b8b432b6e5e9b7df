package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Unit;
import com.syterel.office.UnitType;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The guide element specifies a set of guide lines which can be utilized by animations to aid in 
 * the movement of shapes throughout the slide. These guides are many times referred to as snap 
 * lines and aide in the alignment of shapes on the slide.
 *
 */
public class Guide 
{
	private Direction orientation = Direction.NONE;
	private Unit position;
	
	/**
	 * Default constructor
	 * 
	 */
	public Guide()
	{
		
	}
	
	/**
	 * With this constructor the position stays null, so toString writes no pos attribute.
	 */
	public Guide(Direction orientation)
    {
        this.orientation = orientation;
    }

    public Guide(Direction orientation, Unit position)
    {
        this.orientation = orientation;
        this.position = position;
    }
    
    public Guide(Direction orientation, long position)
    {
        this.orientation = orientation;
        // The long position is taken as English Metric Units.
        this.position = new Unit(position, UnitType.ENGLISH_METRIC_UNIT);
    }

    public Guide(Unit position)
    {
        this.position = position;
    }
    
    /**
     * The orientation stays NONE here, so the orient attribute is left out when the guide is
     * written.
     */
    public Guide(long position)
    {
        this.position = new Unit(position, UnitType.ENGLISH_METRIC_UNIT);
    }

	Guide(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		parseXml(xmlReader);
	}

	private void parseXml(InternalXMLStreamReader xmlReader) throws XMLStreamException 
	{
		String orientationString = xmlReader.get().getAttributeValue(null, "orient");
        String positionString = xmlReader.get().getAttributeValue(null, "pos");

        // A missing or empty orient keeps Direction.NONE. A missing or empty pos keeps the
        // position null.
        if (orientationString != null && orientationString.length() > 0)
        {
            this.orientation = PresentationEnumUtil.parseDirection(orientationString);
        }

        if (positionString != null && positionString.length() > 0)
        {
            this.position = new Unit(positionString);
        }

        // A guide has no content that is read. The loop only advances to the closing guide tag.
        while (true)
        {
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("guide") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }
	}

	public Guide clone()
	{
		Guide copy = new Guide();
        copy.orientation = this.orientation;

        // The position is deep-copied when present. The orientation is an enum value and is copied
        // directly.
        if (this.position != null)
        {
            copy.position = this.position.clone();
        }

        return copy;
	}

	public String toString()
	{
		String orientationString = "";
        String positionString = "";

        // NONE means "not set" and is never written. Any other direction is converted back to its
        // attribute text.
        if (orientation != Direction.NONE)
        {
            orientationString = " orient=\"" + PresentationEnumUtil.parseDirection(orientation) + "\"";
        }

        if (position != null)
        {
            // The position is always written in EMU, whatever unit it was created with.
            positionString = " pos=\"" + this.position.toEnglishMetricUnit() + "\"";
        }

        return "<p:guide" + orientationString + positionString + "/>";        
	}
	
	/**
	 * Specifies the axis on which the guide is oriented.
	 * 
	 * @return axis on which the guide is oriented
	 */
	public Direction getOrientation() 
	{
		return orientation;
	}

	/**
	  * Specifies the axis on which the guide is oriented.
	  * 
	  * @param orientation axis on which the guide is oriented
	  */
	public void setOrientation(Direction orientation) 
	{
		this.orientation = orientation;
	}
	
	/**
	 * Specifies the position of the guide.
	 * 
	 * @return position of the guide
	 */
	public Unit getPosition() 
	{
		return position;
	}

	/**
	 * Specifies the position of the guide.
	 * 
	 * @param position position of the guide
	 */
	public void setPosition(Unit position) 
	{
		this.position = position;
	}
}
