/*
 * Models a p:animEffect element: its transition, filter and prLst attributes, a common behavior
 * child and an optional progress value. The reader constructor takes the attributes from the start
 * tag, then walks events until </p:animEffect>. It builds CommonBehavior directly and, inside
 * p:progress, one of five typed values held through ITimeAnimationValue. toString writes the same
 * data back with escaped string attributes and the progress value wrapped in p:progress; clone
 * deep-copies the two child objects and shares the rest.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationEffect extends TimeNode
{
	private CommonBehavior commonBehavior;
	/**
	 * Holds whichever of BooleanValue, ColorValue, FloatValue, IntegerValue or StringValue the
	 * progress element contained, or null if none.
	 */
	private ITimeAnimationValue progress;
	private AnimationEffectTransition transition = AnimationEffectTransition.NONE;
    /**
     * Null when the attribute is absent, which suppresses it on output; an empty string is kept
     * and written back as an empty attribute.
     */
    private String filter;
    private String propertyList;	
	
	public AnimationEffect()
	{
	}
	
	AnimationEffect(InternalXMLStreamReader reader) throws XMLStreamException
	{
		filter = reader.get().getAttributeValue(null, "filter");
		propertyList = reader.get().getAttributeValue(null, "prLst");
		
		String transitionString = reader.get().getAttributeValue(null, "transition");

		// A missing or empty transition leaves NONE, so toString will not write the attribute.
		if (transitionString != null && transitionString.length() > 0)
		{
			transition = PresentationEnumUtil.parseAnimationEffectTransition(transitionString);
		}
		
		// Each pass tests for a known start tag, then for the closing animEffect tag, then
		// advances; unknown elements are passed over and a repeated child replaces the earlier
		// one.
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("progress") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Within p:progress the last recognised value element wins; the loop stops on
				// </p:progress> and the outer loop then steps past it.
				while (true)
				{
					if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("boolVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new BooleanValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("clrVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new ColorValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("fltVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new FloatValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("intVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new IntegerValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("strVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new StringValue(reader);
					}

					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("progress") && reader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}

					reader.get().next();
				}
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animEffect") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public AnimationEffect clone()
	{
		AnimationEffect copy = new AnimationEffect();

		if (commonBehavior != null)
		{
			copy.commonBehavior = commonBehavior.clone();
		}

		if (progress != null)
		{
			copy.progress = progress.clone();
		}

		copy.transition = this.transition;
		// Strings are immutable, so sharing them keeps the copy independent of later setter calls
		// on the original.
		copy.filter = this.filter;
		copy.propertyList = this.propertyList;

		return copy;
	}

	@Override
	public String toString()
	{
		// Attribute order on output is transition, filter, prLst; filter and prLst are escaped
		// with Util.encodeEscapeCharacters, while the transition text comes from
		// PresentationEnumUtil.
		String string = "";

		if (transition != AnimationEffectTransition.NONE)
		{
			string += " transition=" + "\"" + PresentationEnumUtil.formatAnimationEffectTransition(transition) + "\"";
		}

		if (filter != null)
		{
			string += " filter=" + "\"" + Util.encodeEscapeCharacters(filter) + "\"";
		}

		if (propertyList != null)
		{
			string += " prLst=" + "\"" + Util.encodeEscapeCharacters(propertyList) + "\"";
		}

		string = "<p:animEffect" + string + ">";

		if (commonBehavior != null)
		{
			string += commonBehavior.toString();
		}

		// The progress value's own markup is placed inside a p:progress wrapper added here.
		if (progress != null)
		{
			string += "<p:progress>";

			string += progress.toString();

			string += "</p:progress>";
		}

		string += "</p:animEffect>";

		return string;
	}

	public CommonBehavior getCommonBehavior() 
	{
		return commonBehavior;
	}

	public void setCommonBehavior(CommonBehavior commonBehavior) 
	{
		this.commonBehavior = commonBehavior;
	}

	public ITimeAnimationValue getProgress() 
	{
		return progress;
	}

	public void setProgress(ITimeAnimationValue progress) 
	{
		this.progress = progress;
	}

	public AnimationEffectTransition getTransition() 
	{
		return transition;
	}

	public void setTransition(AnimationEffectTransition transition) 
	{
		this.transition = transition;
	}
	
	public String getFilter() 
	{
		return filter;
	}

	public void setFilter(String filter) 
	{
		this.filter = filter;
	}

	public String getPropertyList() 
	{
		return propertyList;
	}

	public void setPropertyList(String propertyList) 
	{
		this.propertyList = propertyList;
	}
}
