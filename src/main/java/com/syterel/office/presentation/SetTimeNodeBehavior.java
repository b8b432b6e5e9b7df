/*
 * Models a p:set animation behavior: an optional common behavior and an optional target value,
 * read from XML, deep-copied and written back as XML. The reader constructor walks the stream
 * until the closing p:set. It hands the cBhvr child and the value child inside p:to to their own
 * constructors, which read from the same shared reader. toString writes p:set around the common
 * behavior, followed by p:to wrapping the value.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SetTimeNodeBehavior extends TimeNode 
{
	/**
	 * Null when no cBhvr child was read; toString then writes nothing for it.
	 */
	private CommonBehavior commonBehavior;
	/**
	 * One of five value kinds (boolean, color, float, integer, string); if p:to holds several, the
	 * last one read replaces the earlier ones.
	 */
	private ITimeAnimationValue to;


	/**
	 * Constructs a SetTimeNodeBehavior.
	 * 
	 */
	public SetTimeNodeBehavior()
	{		
	}


	/**
	 * The reader must be at or before the p:set start element. The constructor returns with the
	 * reader left on the p:set end element, so the caller's own next() moves past it. Child
	 * constructors advance the shared reader, and the end check below then runs on whatever event
	 * they leave current.
	 */
	SetTimeNodeBehavior(InternalXMLStreamReader reader) throws XMLStreamException
	{
		do
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("to") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// This inner loop starts on the p:to start element itself, which matches no value
				// branch, and it exits only on a p:to end element in the P namespace.
				do
				{
					if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("boolVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						to = new BooleanValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("clrVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						to = new ColorValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("fltVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						to = new FloatValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("intVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						to = new IntegerValue(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("strVal") && reader.get().getNamespaceURI().equals(Util.P))
					{
						to = new StringValue(reader);
					}

					// This check also runs right after a value constructor returns, on the event
					// that constructor left current.
					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("to") && reader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}

					reader.get().next();
				}
				while (true);
			}

			// The loop exits only on a p:set end element in the P namespace; any other event is
			// skipped by the next() below.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("set") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
		while (true);
	}


	/**
	 * Deep copy: each child is copied through its own clone, and null children stay null in the
	 * copy.
	 */
	public SetTimeNodeBehavior clone()
	{
		SetTimeNodeBehavior copy = new SetTimeNodeBehavior();
		
		if(commonBehavior != null)
		{
			copy.commonBehavior = commonBehavior.clone();
		}
		
		if(to != null)
		{
			copy.to = to.clone();
		}
					
		return copy;
	}
	
	public String toString()
	{
		String result = "<p:set>";

		if (this.commonBehavior != null)
		{
			// Assigning here gives the same text as appending, because result still holds only the
			// opening tag at this point.
			result = "<p:set>" + this.commonBehavior.toString();
		}
		
		if (this.to != null)
		{
			// p:to is written only when a value is present, so a behavior without one produces no
			// empty p:to element.
			result += "<p:to>";
			result += this.to.toString();
			result += "</p:to>";
		}

		result += "</p:set>";

		return result;
	}

	public CommonBehavior getCommonBehavior() {
		return commonBehavior;
	}

	public void setCommonBehavior(CommonBehavior commonBehavior) {
		this.commonBehavior = commonBehavior;
	}

	public ITimeAnimationValue getTo() {
		return to;
	}

	public void setTo(ITimeAnimationValue to) {
		this.to = to;
	}
	
}
