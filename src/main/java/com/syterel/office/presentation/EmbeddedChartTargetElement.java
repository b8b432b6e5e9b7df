package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The oleChartEl element describes a single element in a chart that can be animated.
 * 
 */
public class EmbeddedChartTargetElement extends ShapeTargetElement
{
	/**
	 * Specifies the index in a sub element level.
	 * 
	 */
	private long level = -1;

	/**
	 * Specifies the type of elements in a hierarchy of sub elements.
	 * 
	 */
	private ChartSubElementType type = ChartSubElementType.NONE;
	
	/**
	 * Default constructor
	 * 
	 */
	public EmbeddedChartTargetElement()
	{
		
	}
	
	/**
	 * Reads the attributes of the current start element before the reader moves on, then skips all
	 * content up to the closing oleChartEl tag.
	 */
	EmbeddedChartTargetElement(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
        String levelString = xmlReader.get().getAttributeValue(null, "lvl");
        String typeString = xmlReader.get().getAttributeValue(null, "type");
        
        // A missing or empty lvl leaves level at -1, which toString treats as unset. A non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        if (levelString != null && levelString.length() > 0)
        {
            this.level = Long.parseLong(levelString);
        }

        if (typeString != null && typeString.length() > 0)
        {
            this.type = PresentationEnumUtil.parseChartSubElementType(typeString);
        }

        // The loop exits only on the closing oleChartEl in the presentation namespace, so it does
        // not stop early at a nested end tag of another name.
        while (true)
        {
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("oleChartEl") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }
	}

	public EmbeddedChartTargetElement clone()
	{
		EmbeddedChartTargetElement copy = new EmbeddedChartTargetElement();
        copy.level = this.level;
        copy.type = this.type;

        return copy;
	}
	
	/**
	 * The type attribute is written before lvl. Either one is left out when it holds its unset
	 * value: NONE for type, -1 for level.
	 */
	public String toString()
	{
		String typeString = "";
        String levelString = "";

        if (type != ChartSubElementType.NONE)
        {
            typeString = " type=\"" + PresentationEnumUtil.formatChartSubElementType(type) + "\"";
        }

        // Level 0 is a real index and is written as lvl="0". Only negative values are treated as
        // unset.
        if (level > -1)
        {
            levelString = " lvl=\"" + level + "\"";
        }

        return "<p:oleChartEl" + typeString + levelString + "/>";
	}
	
	/**
	 * Specifies the index in a sub element level.
	 * 
	 * @return index in a sub element level
	 */
	public long getLevel() 
	{
		return level;
	}

	/**
	 * Specifies the index in a sub element level.
	 * 
	 * @param level index in a sub element level
	 */
	public void setLevel(long level) 
	{
		this.level = level;
	}
	
	/**
	 * Specifies the type of elements in a hierarchy of sub elements.
	 * 
	 * @return type of elements in a hierarchy of sub elements
	 */
	public ChartSubElementType getType() 
	{
		return type;
	}

	/**
	 * Specifies the type of elements in a hierarchy of sub elements.
	 * 
	 * @param type type of elements in a hierarchy of sub elements
	 */	
	public void setType(ChartSubElementType type) 
	{
		this.type = type;
	}
}
