/*
 * Models a strips slide transition whose only state is a corner direction. The reader constructor
 * reads it from the dir attribute of a p:strips element, and toString writes it back. The
 * constructor then advances the shared stream until the closing strips tag, so the caller's reader
 * is left on that end element.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class StripsSlideTransition extends Transition
{
	/**
	 * NONE marks an absent direction, so toString writes a bare <p:strips/> with no dir attribute.
	 */
	private TransitionCornerDirection direction = TransitionCornerDirection.NONE;
	
	public StripsSlideTransition()
	{				
		
	}	
	
	StripsSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String dirValue = reader.get().getAttributeValue(null, "dir");
		
		if(dirValue != null && dirValue.length() > 0)
		{
			direction = PresentationEnumUtil.parseTransitionCornerDirection(dirValue);
		}
		
		while(true)
		{	
			// Every event before the matching end tag is skipped without being parsed, so any
			// child content of strips is dropped.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("strips") && reader.get().getNamespaceURI().equals(Util.P))
				{
					break;
				}
			}					
			
			reader.get().next();
		}
	}
	
	public StripsSlideTransition clone()
	{
		StripsSlideTransition st = new StripsSlideTransition();
		// The direction enum value is shared by reference; no deeper copy is needed.
		st.direction = this.direction;				
		
		return st;
	}
	
	public String toString()
	{		
		String content = "<p:strips";
		
		if(direction != TransitionCornerDirection.NONE)
		{
			content += " dir=\"" + PresentationEnumUtil.formatTransitionCornerDirection(direction) + "\"";
		}		
		
		content += "/>";
		
		return content;
	}

	public TransitionCornerDirection getDirection()
	{
		return direction;
	}

	public void setDirection(TransitionCornerDirection direction)
	{
		this.direction = direction;
	}	
}
