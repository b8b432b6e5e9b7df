/*
 * Groups the title, body and other text-style blocks of a slide master, read from a txStyles
 * element and written back in the same wrapper. The reader constructor dispatches on the
 * titleStyle, bodyStyle and otherStyle start tags in the presentation namespace and lets each
 * block's class read its own element. It stops at the txStyles end tag. A block missing from the
 * XML stays null, and toString and clone skip it.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SlideMasterTextStyles 
{
    private SlideMasterTitleTextStyle titleStyle;
    private SlideMasterBodyTextStyle bodyStyle;
    private SlideMasterOtherTextStyle otherStyle;
    
    public SlideMasterTextStyles()
    {

    }
    
    /**
     * Package-private, so only classes in this package build it from a stream; the reader must be
     * at or inside txStyles.
     */
    SlideMasterTextStyles(InternalXMLStreamReader reader) throws XMLStreamException
    {
    	parse(reader);
    }

	private void parse(InternalXMLStreamReader reader) throws XMLStreamException 
	{
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bodyStyle") && reader.get().getNamespaceURI().equals(Util.presentationNamespaceURI))
			{
				// SlideMasterBodyTextStyle returns with the reader on the bodyStyle end tag, so
				// the txStyles test below fails and next() steps past that tag.
				bodyStyle = new SlideMasterBodyTextStyle(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("otherStyle") && reader.get().getNamespaceURI().equals(Util.presentationNamespaceURI))
			{
				otherStyle = new SlideMasterOtherTextStyle(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("titleStyle") && reader.get().getNamespaceURI().equals(Util.presentationNamespaceURI))
			{
				titleStyle = new SlideMasterTitleTextStyle(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("txStyles") && reader.get().getNamespaceURI().equals(Util.presentationNamespaceURI))
			{
				break;
			}

			reader.get().next();
		}
	}	
	
	/**
	 * Copies each non-null block through its own clone; a null block stays null in the copy.
	 */
	@Override
	public SlideMasterTextStyles clone() 
	{
		SlideMasterTextStyles copy = new SlideMasterTextStyles();

		if (this.bodyStyle != null)
		{
			copy.bodyStyle = this.bodyStyle.clone();
		}

		if (this.otherStyle != null)
		{
			copy.otherStyle = this.otherStyle.clone();
		}

		if (this.titleStyle != null)
		{
			copy.titleStyle = this.titleStyle.clone();
		}

		return copy;
	}
	
	/**
	 * Writes title, then body, then other, whatever order they were parsed in, and omits null
	 * blocks. An instance built with the no-arg constructor gives <p:txStyles></p:txStyles>.
	 */
	@Override
	public String toString() 
	{
		String text = "<p:txStyles>";

		if (this.titleStyle != null)
		{
			text = "<p:txStyles>" + this.titleStyle.toString();
		}
		
		if (this.bodyStyle != null)
		{
			text += this.bodyStyle.toString();
		}
		
		if (this.otherStyle != null)
		{
			text += this.otherStyle.toString();
		}
		
		text += "</p:txStyles>";

		return text;
	}

	public SlideMasterBodyTextStyle getBodyStyle() 
	{
		return bodyStyle;
	}

	/**
	 * The setters store the given object as is, including null, which toString and clone then
	 * skip.
	 */
	public void setBodyStyle(SlideMasterBodyTextStyle bodyStyle) 
	{
		this.bodyStyle = bodyStyle;
	}

	public SlideMasterOtherTextStyle getOtherStyle() 
	{
		return otherStyle;
	}

	public void setOtherStyle(SlideMasterOtherTextStyle otherStyle )
	{
		this.otherStyle = otherStyle;
	}

	public SlideMasterTitleTextStyle getTitleStyle() 
	{
		return titleStyle;
	}

	public void setTitleStyle(SlideMasterTitleTextStyle titleStyle) 
	{
		this.titleStyle = titleStyle;
	}
}
