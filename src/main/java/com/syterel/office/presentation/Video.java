/*
 * Describes a video timing node read from a `video` element in Util.P and written back as
 * `<p:video>`. The reader constructor reads fullScrn, then replaces the default common media
 * properties with ones parsed from a cMediaNode child. It stops on the video end tag. toString
 * writes fullScrn only when it is true, and includes the common media markup only when
 * CommonMediaNodeProperties.isEmptyNode reports it as not empty.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class Video extends TimeNode 
{
	/**
	 * Never null: it starts as a new instance and is only ever replaced by a parsed one, which
	 * clone and toString rely on.
	 */
	private CommonMediaNodeProperties commonMediaNodeProperties = new CommonMediaNodeProperties();
	private boolean fullScreen;
	
	public Video()
	{
		
	}
	
	Video(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String fullScreenValue = reader.get().getAttributeValue(null, "fullScrn");
		
		if(fullScreenValue != null && fullScreenValue.length() > 0)
		{
			fullScreen = PresentationEnumUtil.parseBoolean(fullScreenValue);
		}
		
		// Leaves the reader on the video end tag. A later cMediaNode replaces an earlier one.
		while(true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
				reader.get().getLocalName().equals("cMediaNode") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonMediaNodeProperties = new CommonMediaNodeProperties(reader);
			}
			
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
			   reader.get().getLocalName().equals("video") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}
	}
	
	@Override
	public Video clone()
	{
		Video copy = new Video();
		
		copy.commonMediaNodeProperties = commonMediaNodeProperties.clone();
		copy.fullScreen = fullScreen;
		
		return copy;
	}
	
	@Override
	public String toString()
	{
		String startElement = "";
		String innerXml = "";
		String endElement = "";
	
		startElement += "<p:video";

		if(fullScreen)
		{
			// Only true is written, as "1"; false leaves the attribute out.
			startElement += " fullScrn=\"1\"";
		}
		
		startElement += ">";
		
		// Rendered first and then tested, so an empty media node adds no child markup and the
		// output is just the video tags.
		String innerXmlTemp = commonMediaNodeProperties.toString();
		
		if(!CommonMediaNodeProperties.isEmptyNode(innerXmlTemp))
		{
			innerXml = innerXmlTemp;
		}
		
		endElement += "</p:video>";
		
		return startElement + innerXml + endElement;
	}

	public CommonMediaNodeProperties getCommonMediaNodeProperties()
	{
		return commonMediaNodeProperties;
	}

	public boolean isFullScreen()
	{
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen)
	{
		this.fullScreen = fullScreen;
	}
}
