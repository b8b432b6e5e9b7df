/*
 * Holds the direction of a comb slide transition. The direction is read from the dir attribute of
 * a p:comb element and written back as a self-closing p:comb tag. Direction.NONE stands for an
 * absent attribute, and the reading constructor leaves the stream on the closing tag.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class CombSlideTransition extends Transition
{
	private Direction direction = Direction.NONE;
	
	public CombSlideTransition()
	{

	}

	/**
	 * Reads dir from the current event, so the reader must be on the p:comb start tag. It then
	 * skips every event up to the first p:comb end tag, dropping any child content and leaving the
	 * reader on that end tag.
	 */
	CombSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException  
	{		
		String dirText = reader.get().getAttributeValue(null, "dir");

		if (dirText != null && dirText.length() > 0)
		{
			direction = PresentationEnumUtil.parseDirection(dirText);
		}

		while (true)
		{
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("comb") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public CombSlideTransition clone()
	{		
		CombSlideTransition copy = new CombSlideTransition();
		copy.direction = direction;		
	   
		return copy;
	}

	@Override
	public String toString()
	{
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<p:comb");

		if (direction != Direction.NONE)
		{
			xmlBuilder.append(" dir=\"" + PresentationEnumUtil.parseDirection(direction) + "\"");
		}

		xmlBuilder.append("/>");

		return xmlBuilder.toString();
	}
	
	public Direction getDirection()
	{
		return direction;
	}

	public void setDirection(Direction value)
	{
		this.direction = value;
	}
}
