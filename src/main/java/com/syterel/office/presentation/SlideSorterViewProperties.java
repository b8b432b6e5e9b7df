/*
 * Holds the slide sorter view settings: a showFormatting flag, true by default, and a
 * CommonViewProperties child. The reader constructor reads the attribute, parses any cViewPr child
 * and stops on the sorterViewPr end tag. toString writes the element back and leaves out the parts
 * that are at their defaults.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SlideSorterViewProperties {
	private CommonViewProperties commonViewProperties = new CommonViewProperties();
	private boolean showFormatting = true;
	
	public SlideSorterViewProperties()
	{
		
	}
	
	SlideSorterViewProperties(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parseSorterViewProperties(reader);
	}
	
	private void parseSorterViewProperties(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String showFormattingString = reader.get().getAttributeValue(null, "showFormatting");
		
		// When the attribute is missing or empty, showFormatting stays true.
		if(showFormattingString != null && showFormattingString.length()>0)
		{
			this.showFormatting = PresentationEnumUtil.parseBoolean(showFormattingString);
		}
		
		// Each pass checks for a cViewPr start, then for the sorterViewPr end tag, then advances
		// one event; a second cViewPr would replace the first.
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cViewPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonViewProperties = new CommonViewProperties(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sorterViewPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public SlideSorterViewProperties clone()
    {
		SlideSorterViewProperties copy = new SlideSorterViewProperties(); 
        // The common view properties are copied through their own clone rather than shared.
        copy.commonViewProperties = this.commonViewProperties.clone();
        copy.showFormatting = this.showFormatting;
        
        return copy;
    }
	
	@Override
	public String toString()
	{
		String slideSorterViewPropertiesString = "<p:sorterViewPr";
		
		// Only a false value is written, as "0". True is left to the default.
		if (!showFormatting)
		{
			slideSorterViewPropertiesString = slideSorterViewPropertiesString + " showFormatting=\"0\"";
		}

		slideSorterViewPropertiesString = slideSorterViewPropertiesString + ">";

		// The child is dropped when CommonViewProperties.isEmptyElement reports its text empty.
		// With showFormatting also true, that makes the whole result
		// "<p:sorterViewPr></p:sorterViewPr>".
		String commonViewPropertiesString = commonViewProperties.toString();
		if (!CommonViewProperties.isEmptyElement(commonViewPropertiesString))
		{
			slideSorterViewPropertiesString = slideSorterViewPropertiesString + commonViewPropertiesString;
		}
		
		slideSorterViewPropertiesString = slideSorterViewPropertiesString + "</p:sorterViewPr>";

		return slideSorterViewPropertiesString;
	}
	
	/**
	 * True only for the exact text that toString gives when showFormatting is true and the common
	 * view properties are left out; any attribute or child makes it false. A null text throws
	 * NullPointerException.
	 */
	static boolean isEmpty(String text)
	{
		if(text.equals(("<p:sorterViewPr></p:sorterViewPr>")))
		{
			return true;
		}
		
		return false;
	}
	
	public CommonViewProperties getCommonViewProperties()
	{
		return commonViewProperties;
	}
	
	public boolean isShowFormatting()
	{
		return showFormatting;
	}
	
	public void setShowFormatting(boolean show)
	{
		this.showFormatting = show;
	}
}
