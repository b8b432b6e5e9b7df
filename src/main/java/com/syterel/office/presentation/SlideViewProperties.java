/*
 * Wraps one CommonSlideViewProperties, read from p:cSldViewPr, inside p:slideViewPr, and writes
 * and clones it. The field starts as a fresh instance and is replaced only by parse or clone.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SlideViewProperties 
{
	private CommonSlideViewProperties commonSlideViewProperties = new CommonSlideViewProperties();
	
	SlideViewProperties(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parse(reader);
	}
	
	public SlideViewProperties()
	{
		
	}
	
	public CommonSlideViewProperties getCommonSlideViewProperties() 
	{
		return commonSlideViewProperties;
	}
	
	/**
	 * Runs until the closing p:slideViewPr; a later p:cSldViewPr replaces an earlier one.
	 */
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cSldViewPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonSlideViewProperties = new CommonSlideViewProperties(reader);
			}
		
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("slideViewPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}
	}
	
	@Override
	public SlideViewProperties clone()
	{
		SlideViewProperties copy = new SlideViewProperties();
		copy.commonSlideViewProperties = commonSlideViewProperties.clone();
		return copy;
	}

	@Override
	public String toString()
	{
		// If the inner text counts as empty by CommonSlideViewProperties.isEmptyElement, it is
		// dropped, giving <p:slideViewPr></p:slideViewPr>.
		String value = commonSlideViewProperties.toString();
		
		if(!CommonSlideViewProperties.isEmptyElement(value))
		{
			value = "<p:slideViewPr>" + value;
		}
		else
		{
			value = "<p:slideViewPr>";
		}

		value = value + "</p:slideViewPr>";
		
		return value;
	}
	
	/**
	 * Exact string match against the empty wrapper, so any whitespace or attribute makes it false;
	 * a null value throws NullPointerException.
	 */
	static boolean isEmpty(String value)
	{
		if(value.equals("<p:slideViewPr></p:slideViewPr>"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
