/*
 * Maps a p:animClr element between the XML stream and an object model, and back to markup. The
 * reader constructor reads the clrSpc and dir attributes, then walks events until the closing
 * p:animClr tag. Along the way it hands the shared reader to the CommonBehavior, FromColor and
 * ToColor constructors and, inside p:by, to an HSL or RGB transform. toString rebuilds the element
 * from the same fields, skipping NONE enums and null children, and clone deep-copies the child
 * objects.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationColorBehavior extends TimeNode
{
	/**
	 * Fields stay null until the matching child is read or a setter is called; toString and clone
	 * skip null ones.
	 */
	private CommonBehavior commonBehavior;
	private AnimationColorTransform by;
	private FromColor from;
	private ToColor to;
	/**
	 * NONE stands for an absent attribute: the parser leaves it when clrSpc is missing or empty,
	 * and toString then writes no clrSpc.
	 */
	private AnimationColorSpace space = AnimationColorSpace.NONE;
    private AnimationColorDirection direction = AnimationColorDirection.NONE;	
	
	public AnimationColorBehavior()
	{
	}
	
	/**
	 * Expects the reader to sit on the p:animClr start tag, since attributes are read from the
	 * current event before any advance.
	 */
	AnimationColorBehavior(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String clrSpc = reader.get().getAttributeValue(null, "clrSpc");
		String dir = reader.get().getAttributeValue(null, "dir");

		if (clrSpc != null && clrSpc.length() > 0)
		{
			space = PresentationEnumUtil.parseAnimationColorSpace(clrSpc);
		}

		if (dir != null && dir.length() > 0)
		{
			direction = PresentationEnumUtil.parseAnimationColorDirection(dir);
		}

		// Each pass checks the current event for a known child, then for the closing animClr tag,
		// then advances; a repeated child overwrites the earlier one, and unknown elements are
		// stepped over.
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("by") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Scans inside p:by, where only hsl or rgb children set the transform and the
				// later one wins. The loop stops on the </p:by> event, which the outer loop then
				// passes over with its own next().
				while (true)
				{
					if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("hsl") && reader.get().getNamespaceURI().equals(Util.P))
					{
						by =  new HslColorTransform(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("rgb") && reader.get().getNamespaceURI().equals(Util.P))
					{
						by =  new RgbColorTransform(reader);
					}

					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("by") && reader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}

					reader.get().next();
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("from") && reader.get().getNamespaceURI().equals(Util.P))
			{
				from = new FromColor(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("to") && reader.get().getNamespaceURI().equals(Util.P))
			{
				to = new ToColor(reader);
			}

			// Only the end tag named animClr in namespace Util.P ends parsing; nested end tags
			// such as </p:by> fall through to next().
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animClr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}	
	}
	
	@Override
	public AnimationColorBehavior clone()
	{
		AnimationColorBehavior copy = new AnimationColorBehavior();

		if (commonBehavior != null)
		{
			copy.commonBehavior = commonBehavior.clone();
		}

		if (by != null)
		{
			copy.by = by.clone();
		}

		if (from != null)
		{
			copy.from = from.clone();
		}

		if (to != null)
		{
			copy.to = to.clone();
		}


		// Enum values are shared rather than cloned, as enum constants are singletons.
		copy.space = this.space;
		copy.direction = this.direction;

		return copy;
	}

	@Override
	public String toString()
	{
		// Attributes are collected first and the opening tag is built around them, giving an order
		// of clrSpc then dir.
		String string = "";

		if (space != AnimationColorSpace.NONE)
		{
			string += " clrSpc=" + "\"" + PresentationEnumUtil.formatAnimationColorSpace(space) + "\"";
		}

		if (direction != AnimationColorDirection.NONE)
		{
			string += " dir=" + "\"" + PresentationEnumUtil.formatAnimationColorDirection(direction) + "\"";
		}

		string = "<p:animClr" + string + ">";

		// Children are written in a fixed order, cBhvr, by, from, to, whatever their order in the
		// input; by, from and to get their wrapper tags here.
		if (commonBehavior != null)
		{
			string += commonBehavior.toString();
		}

		if (by != null)
		{
			string += "<p:by>";

			string += by.toString();

			string += "</p:by>";
		}

		if (from != null)
		{
			string += "<p:from>";

			string += from.toString();

			string += "</p:from>";
		}

		if (to != null)
		{
			string += "<p:to>";

			string += to.toString();

			string += "</p:to>";
		}

		string += "</p:animClr>";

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

	public AnimationColorTransform getBy() 
	{
		return by;
	}

	public void setBy(AnimationColorTransform by) 
	{
		this.by = by;
	}

	public FromColor getFrom() 
	{
		return from;
	}

	public void setFrom(FromColor from) 
	{
		this.from = from;
	}

	public ToColor getTo() 
	{
		return to;
	}

	public void setTo(ToColor to) 
	{
		this.to = to;
	}

	public AnimationColorSpace getSpace() 
	{
		return space;
	}

	public void setSpace(AnimationColorSpace space) 
	{
		this.space = space;
	}

	public AnimationColorDirection getDirection() 
	{
		return direction;
	}

	public void setDirection(AnimationColorDirection direction) 
	{
		this.direction = direction;
	}
}
