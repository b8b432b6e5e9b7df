/*
 * Holds a slide's transition settings: the advance-on-click flag, the auto-advance time and the
 * speed. It also holds at most one Transition effect read from a child element. Parsing reads the
 * three attributes from the start tag first. It then walks events until the closing p:transition
 * and replaces the effect each time a recognised child appears, so the last one wins. toString
 * writes only attributes that differ from their defaults, and clone copies the scalars and clones
 * the effect.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SlideTransition 
{
	/**
	 * Null until parsed or set; toString then writes an empty p:transition element with no effect
	 * inside.
	 */
	private Transition transition;
	/**
	 * Parsed through PresentationEnumUtil.parseBoolean from the advClick attribute.
	 */
	private boolean advanceOnClick = true;
	/**
	 * Auto-advance time from advTm; -1 marks it unset, and toString writes advTm for any value of
	 * 0 or more, so 0 is kept as a real time.
	 */
	private long advanceAfterTime = -1L;	
	/**
	 * NONE means no spd attribute, both on read and on write.
	 */
	private TransitionSpeed speed = TransitionSpeed.NONE;

	public SlideTransition()
	{
		
	}
	
	/**
	 * Must be called with the reader on the p:transition start tag, since the attributes are taken
	 * from the current event before any advance; it returns with the reader on the matching end
	 * tag.
	 */
	SlideTransition(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parse(reader);
	}

	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String advanceOnClickString = reader.get().getAttributeValue(null, "advClick");
		String advanceAfterTimeString = reader.get().getAttributeValue(null, "advTm");
		String speedString = reader.get().getAttributeValue(null, "spd");
		
		if(advanceOnClickString != null && advanceOnClickString.length() > 0)
		{
			// Missing or empty attributes keep the field defaults: true, -1 and NONE.
			advanceOnClick = PresentationEnumUtil.parseBoolean(advanceOnClickString);
		}

		if(advanceAfterTimeString != null && advanceAfterTimeString.length() > 0)
		{
			// Long.parseLong throws NumberFormatException for text that is not a decimal long, for
			// example "3s", and the exception propagates out of the constructor.
			advanceAfterTime = Long.parseLong(advanceAfterTimeString);
		}
		
		if(speedString != null && speedString.length() > 0)
		{
			speed = PresentationEnumUtil.parseTransitionSpeed(speedString);
		}
		
		// Each recognised child in the P namespace overwrites transition, so if two effect
		// elements appear, only the later one is kept.
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("blinds") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new BlindsSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tav") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new CheckerSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("circle") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new CircleSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("comb") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new CombSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cover") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new CoverSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cut") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new CutSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("diamond") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Diamond, dissolve, newsflash, plus, random and wedge are built without the
				// reader, so nothing is read from these elements; the loop's next() steps over
				// their events.
				transition = new DiamondSlideTransition();
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("dissolve") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new DissolveSlideTransition();
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("fade") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new FadeSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("newsflash") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new NewsFlashSlideTransition();
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("plus") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new PlusSlideTransition();
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("pull") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new PullSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("push") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new PushSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("random") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new RandomSlideTransition();
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("randomBar") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new RandomBarSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("split") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new SplitSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("strips") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new StripsSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wedge") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new WedgeSlideTransition();
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wheel") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new WheelSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("wipe") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new WipeSlideTransition(reader);
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("zoom") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new ZoomSlideTransition(reader);
			}
			
			// Checked after dispatch, on whatever event the effect's constructor left the reader
			// at.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("transition") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			// Steps one event over anything not matched above, such as text or unknown elements.
			reader.get().next();
		}
	}

	@Override
	public SlideTransition clone()
	{
		// The effect is copied through its own clone(), so the copy does not share the Transition
		// object; a null effect stays null.
		SlideTransition copy = new SlideTransition();
		
		if(transition != null)
		{
			copy.transition = transition.clone();
		}

		copy.advanceOnClick = advanceOnClick;
		copy.advanceAfterTime = advanceAfterTime;
		copy.speed = speed;
		
		return copy;
	}
	
	@Override
	public String toString() 
	{
		// Example: a speed set, advanceOnClick false and advanceAfterTime 5000 give <p:transition
		// spd="…" advClick="0" advTm="5000">, with the attributes always in that order.
		String value = "<p:transition";
		
		// NONE is the only speed left out; any other value goes through formatTransitionSpeed.
		if(speed != TransitionSpeed.NONE)
		{
			value = value + " spd=\"";
			value = value + PresentationEnumUtil.formatTransitionSpeed(speed);
			value = value + "\"";
		}

		// advClick is written only when false, as 0; a true value is left out, since an absent
		// attribute means advance on click.
		if(!advanceOnClick)
		{
			value = value + " advClick=\"0\"";
		}

		// A negative time such as the default -1 writes no advTm; 0 and above are written as
		// decimal digits.
		if(advanceAfterTime > -1)
		{
			value = value + " advTm=\"";
			value = value + advanceAfterTime;
			value = value + "\"";
		}
		
		value = value + ">";
		
		// The effect's own toString is nested as is between the open and close tags.
		if(transition != null)
		{
			value = value + transition.toString();
		}
		
		value = value + "</p:transition>";
		
		return value;
	}

	public Transition getTransition() 
	{
		return transition;
	}

	/**
	 * Accepts null, which removes the effect from toString output and from clones.
	 */
	public void setTransition(Transition transition) 
	{
		this.transition = transition;
	}
	
	public boolean isAdvanceOnClick() 
	{
		return advanceOnClick;
	}

	public void setAdvanceOnClick(boolean advanceOnClick) 
	{
		this.advanceOnClick = advanceOnClick;
	}

	public long getAdvanceAfterTime() 
	{
		return advanceAfterTime;
	}

	/**
	 * Passing any negative number drops advTm from the written XML.
	 */
	public void setAdvanceAfterTime(long advanceAfterTime) 
	{
		this.advanceAfterTime = advanceAfterTime;
	}
	
	public TransitionSpeed getSpeed() 
	{
		return speed;
	}

	public void setSpeed(TransitionSpeed speed) 
	{
		this.speed = speed;
	}
}
