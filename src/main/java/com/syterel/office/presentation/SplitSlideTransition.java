/*
 * Reads a p:split transition's dir and orient attributes into enums, skips to the element's end
 * tag, and writes them back, leaving out any still at NONE.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SplitSlideTransition extends Transition
{
	private TransitionInOutDirection direction = TransitionInOutDirection.NONE;
	private Direction orientation = Direction.NONE;

	public SplitSlideTransition()
	{

	}
	
	/**
	 * Attributes are read from the current event, so the reader must be on the p:split start tag;
	 * missing or empty values keep NONE.
	 */
	SplitSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String directionString = reader.get().getAttributeValue(null, "dir");
		String orientationString = reader.get().getAttributeValue(null, "orient");
		
		if(directionString != null && directionString.length() > 0)
		{
			direction = PresentationEnumUtil.parseTransitionInOutDirection(directionString);
		}

		if(orientationString != null && orientationString.length() > 0)
		{
			orientation = PresentationEnumUtil.parseDirection(orientationString);
		}
		
		// Child content is not kept; the loop only advances until the closing p:split.
		while(true)
		{
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("split") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public SplitSlideTransition clone()
	{
		// Copies both enum values, the only state this class holds.
		SplitSlideTransition copy = new SplitSlideTransition();	
		copy.direction = direction;
		copy.orientation = orientation;
		return copy;
	}

	@Override
	public String toString() 
	{
		// Attribute order is orient then dir; with both at NONE the output is <p:split/>.
		String value = "<p:split";

		if(orientation != Direction.NONE)
		{
			value = value + " orient=\"";
			value = value + PresentationEnumUtil.parseDirection(orientation);
			value = value + "\"";
		}

		if(direction != TransitionInOutDirection.NONE)
		{
			value = value + " dir=\"";
			value = value + PresentationEnumUtil.formatTransitionInOutDirection(direction);
			value = value + "\"";
		}
		
		value = value + "/>";
		
		return value;
	}

	public TransitionInOutDirection getDirection() 
	{
		return direction;
	}
	
	/**
	 * Setting NONE removes dir from toString output.
	 */
	public void setDirection(TransitionInOutDirection direction) 
	{
		this.direction = direction;
	}
	
	public Direction getOrientation() 
	{
		return orientation;
	}

	public void setOrientation(Direction orientation) 
	{
		this.orientation = orientation;
	}
}
