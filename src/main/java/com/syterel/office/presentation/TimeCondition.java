/*
 * Holds one trigger condition of an animation timing node. It is read from a `cond` element in the
 * Util.P namespace and written back as `<p:cond>` markup by toString. The reader constructor takes
 * the delay and evt attributes from the current element. It then walks forward through the
 * element's children, filling runtimeNode, target and timeNodeID, until it reaches the matching
 * end tag. Unset fields keep sentinel values (NONE, -1 or -2), and toString checks these to leave
 * the matching attribute or child out.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class TimeCondition 
{
	/**
	 * Set by the setter, while parsing, or by clone(), which gives the copy its own clone of the
	 * target.
	 */
	private Target target;
	/**
	 * NONE means unset, and toString then writes no rtn child.
	 */
	private TriggerRuntimeNode runtimeNode = TriggerRuntimeNode.NONE;
	/**
	 * -1 means unset; toString writes a tn child only for values of 0 or more.
	 */
	private long timeNodeID = -1;
	/**
	 * -2 means unset and is never written; -1 stands for the text "indefinite"; values of 0 or
	 * more are written as plain numbers.
	 */
	private long delay = -2;
	/**
	 * NONE means unset, and toString then leaves out the evt attribute.
	 */
	private TriggerEvent event = TriggerEvent.NONE;
	
	public TimeCondition()
	{
		
	}
	
	/**
	 * Reads the attributes of the element the reader is on before calling next. It returns with
	 * the reader left on the cond end tag, because the loop breaks there without advancing.
	 */
	TimeCondition(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String delayValue = reader.get().getAttributeValue(null, "delay");
		String eventValue = reader.get().getAttributeValue(null, "evt");
		
		if(delayValue != null && delayValue.length() > 0)
		{
			if(delayValue.equals("indefinite"))
			{
				delay = -1;
			}
			else
			{
				// Any other text must be a whole number, or Long.parseLong throws
				// NumberFormatException; for example, "1.5" fails here.
				delay = Long.parseLong(delayValue);	
			}
		}
		
		if(eventValue != null && eventValue.length() > 0)
		{
			event = PresentationEnumUtil.parseTriggerEvent(eventValue);		
		}
		
		// Each pass checks the current event against the known children, then advances one event.
		// Any element not listed is stepped over one event at a time.
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
			   reader.get().getLocalName().equals("rtn") && reader.get().getNamespaceURI().equals(Util.P))
			{
				String val = reader.get().getAttributeValue(null, "val");
				if(val != null && val.length() > 0)
				{
					runtimeNode = PresentationEnumUtil.parseTriggerRuntimeNode(val);
				}
			}
			
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
				reader.get().getLocalName().equals("tgtEl") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Stays inside tgtEl until its end tag. Each target element matched here replaces
				// any target found earlier, so the last one read wins.
				while(true)
				{
					if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
							   reader.get().getLocalName().equals("inkTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new InkTarget(reader);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
							   reader.get().getLocalName().equals("spTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new ShapeTarget(reader);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
							   reader.get().getLocalName().equals("sldTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new SlideTarget(reader);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
							   reader.get().getLocalName().equals("sndTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new SoundTarget(reader);
					}
					
					// After this break, the outer loop sees the tgtEl end tag, matches nothing
					// else on it, and advances past it.
					if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
					   reader.get().getLocalName().equals("tgtEl") && reader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}
					
					reader.get().next();
				}
			}
			
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&
			   reader.get().getLocalName().equals("tn") && reader.get().getNamespaceURI().equals(Util.P))
			{
				String timeNodeIDValue = reader.get().getAttributeValue(null, "val");
				
				if(timeNodeIDValue != null && timeNodeIDValue.length() > 0)
				{
					timeNodeID = Long.parseLong(timeNodeIDValue);		
				}
			}
			
			// Only the closing cond tag in Util.P ends parsing, and the reader is left on it for
			// the caller.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
				reader.get().getLocalName().equals("cond") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}
	}
	
	/**
	 * Enums and longs are copied by value. Only the target needs its own clone, and a null target
	 * stays null in the copy.
	 */
	@Override
	public TimeCondition clone()
	{
		TimeCondition copy = new TimeCondition();
		
		copy.runtimeNode = runtimeNode;
		
		if(this.target != null)
		{
			copy.target = target.clone();
		}
		
		copy.timeNodeID = timeNodeID;
		copy.delay = delay;
		copy.event = event;
		
		return copy;
	}
	
	/**
	 * Children are always written in the order tgtEl, tn, rtn, whatever order the source had. For
	 * example, delay -1 with everything else unset gives `<p:cond delay="indefinite"></p:cond>`.
	 */
	@Override
	public String toString()
	{
		String attributes = "";
		String childElements = "";
		String endElement = "";
		String startElement = "";		
	
		if(event != TriggerEvent.NONE)
		{
			attributes += " evt=\"" + PresentationEnumUtil.formatTriggerEvent(event) + "\"";
		}
		
		if(delay == -1)
		{
			attributes += " delay=\"indefinite\"";
		}
		else if(delay > -1)
		{
			attributes += " delay=\"" + delay + "\"";
		}
		
		startElement = "<p:cond" + attributes + ">";
		
		if(target != null)
		{
			childElements += "<p:tgtEl>";
			
			childElements += target.toString();
			
			childElements += "</p:tgtEl>";
		}
		
		if(timeNodeID > -1)
		{
			childElements += "<p:tn val=\"" + timeNodeID + "\"/>";
		}
		
		if(runtimeNode != TriggerRuntimeNode.NONE)
		{
			childElements += "<p:rtn val=\"" + PresentationEnumUtil.formatTriggerRuntimeNode(runtimeNode) + "\"/>";
		}
		
		endElement = "</p:cond>";
		
		return startElement + childElements + endElement;
	}

	public TriggerRuntimeNode getRuntimeNode()
	{
		return runtimeNode;
	}

	public void setRuntimeNode(TriggerRuntimeNode runtimeNode)
	{
		this.runtimeNode = runtimeNode;
	}

	public Target getTarget()
	{
		return target;
	}

	public void setTarget(Target target)
	{
		this.target = target;
	}

	public long getTimeNodeID()
	{
		return timeNodeID;
	}

	public void setTimeNodeID(long timeNodeID)
	{
		this.timeNodeID = timeNodeID;
	}

	public long getDelay()
	{
		return delay;
	}

	public void setDelay(long delay)
	{
		this.delay = delay;
	}

	public TriggerEvent getEvent()
	{
		return event;
	}

	public void setEvent(TriggerEvent event)
	{
		this.event = event;
	}	
}
