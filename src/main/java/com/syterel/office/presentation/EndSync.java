package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The endSync element specifies the last time the associated element is allowed to begin playing before 
 * its parent time node stops playing.
 * 
 */
public class EndSync 
{
	/**
	 * Specifies a runtime node that ends the timing node.
	 */
	private TriggerRuntimeNode runtimeNode = TriggerRuntimeNode.NONE;

	/**
	 * Specifies a shape element that ends the time node.
	 */
	private Target target;

	/**
	 * Specifies a time node that ends the timing node. This is a reference to time node "id". 
	 * "id" is typically an automatically generated identifier, see {@link CommonTimeNodeProperties#getID()}
	 */
	private long timeNodeID = -1;

	/**
	 * Specifies a delay of the runtime node. The syntax follows LongCDATime. 
	 * The delay is relative to the event or element specified in runtime node inside the endSync rather than 
	 * the end node as in the event trigger element.
	 */
	private long delay = -2;

	/**
	 * Specifies an event time. Only use the onBegin, onEnd, onClick, onDblClick, begin, and end events here.
	 */
	private TriggerEvent event = TriggerEvent.NONE;
	
	/**
	 * Default constructor
	 * 
	 */
	public EndSync()
	{
		
	}

	EndSync(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		parseXml(xmlReader);
	}
	
	private void parseXml(InternalXMLStreamReader xmlReader) throws XMLStreamException 
	{
		// Delay uses three ranges: -2 means absent (the field default), -1 means the literal
		// "indefinite", and 0 or more is a numeric delay.
		String delayString = xmlReader.get().getAttributeValue(null, "delay");
        String eventString = xmlReader.get().getAttributeValue(null, "evt");

        if (delayString != null && delayString.length() > 0)
        {
            // "indefinite" is matched before parsing because Long.parseLong would reject it.
            if (delayString.equals("indefinite"))
            {
                delay = -1;
            }
            else
            {
                this.delay = Long.parseLong(delayString);
            }
        }
        
        if (eventString != null && eventString.length() > 0)
        {
            this.event = PresentationEnumUtil.parseTriggerEvent(eventString);
        }

        // Each check below tests the reader's current event. A child is handled only when the
        // reader is on its start tag, and the loop moves one event per pass until the closing
        // endSync.
        while (true)
        {
            // If several rtn elements appear, the last one parsed wins.
            if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("rtn") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                String runtimeNodeString = xmlReader.get().getAttributeValue(null, "val");
                if (runtimeNodeString != null && runtimeNodeString.length() > 0)
                {
                    this.runtimeNode = PresentationEnumUtil.parseTriggerRuntimeNode(runtimeNodeString);
                }
            }

            // The inner loop consumes the whole tgtEl subtree. Each target constructor reads its
            // own element, and if more than one target is present the last one replaces the
            // earlier ones.
            if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("tgtEl") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                while (true)
                {
                	if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("inkTgt") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
                    {
                        target = new InkTarget(xmlReader);
                    }
                    else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("spTgt") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
                    {
                        target = new ShapeTarget(xmlReader);
                    }
                    else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("sldTgt") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
                    {
                        target = new SlideTarget(xmlReader);
                    }
                    else if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("sndTgt") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
                    {
                        target = new SoundTarget(xmlReader);
                    }

                    // Leaves the reader on the closing tgtEl, so the outer checks that follow see
                    // an end tag and do not match a start element.
                    if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("tgtEl") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
                    {
                        break;
                    }

                    xmlReader.get().next();
                }
            }

            if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("tn") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                String nodeIDString = xmlReader.get().getAttributeValue(null, "val");
                // A missing or empty val keeps timeNodeID at -1, which means "no time node".
                if (nodeIDString != null && nodeIDString.length() > 0)
                {
                    this.timeNodeID = Long.parseLong(nodeIDString);
                }
            }

            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("endSync") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }		
	}

	public EndSync clone()
	{
		EndSync copy = new EndSync();
        copy.runtimeNode = this.runtimeNode;

        if (this.target != null)
        {
            copy.target = this.target.clone();
        }

        copy.timeNodeID = this.timeNodeID;

        copy.delay = this.delay;
        copy.event = this.event;
        

        return copy;
	}
	
	/**
	 * Start and end tags are always written, even with no children. Children go out in the fixed
	 * order tgtEl, tn, rtn.
	 */
	public String toString()
	{
		String eventString = "";
        String delayString = "";

        if (event != TriggerEvent.NONE)
        {
            eventString = " evt=\"" + PresentationEnumUtil.formatTriggerEvent(this.event) + "\"";
        }

        // -1 is written back as "indefinite". The default -2 writes no delay attribute, which
        // matches the three-way encoding used in parseXml.
        if (delay == -1)
        {
            delayString = " delay=\"indefinite\"";
        }
        else if (delay > -1)
        {
            delayString = " delay=\"" + delay + "\"";
        }

        String str = "<p:endSync" + eventString + delayString + ">";
            
                if (target != null)
                {
                    str += "<p:tgtEl>";
                    str += target.toString();
                    str += "</p:tgtEl>";
                }

                // Time node id 0 is written. Only the -1 sentinel is left out.
                if (timeNodeID > -1)
                {
                    str += "<p:tn val=\"" + timeNodeID + "\"/>";
                }

                if (runtimeNode != TriggerRuntimeNode.NONE)
                {
                    str += "<p:rtn val=\"" + PresentationEnumUtil.formatTriggerRuntimeNode(runtimeNode) + "\"/>";
                }

            str += "</p:endSync>";

            return str;
	}
	
	/**
	 * Specifies a runtime node that ends the timing node.
	 * 
	 * @return runtime node that ends the timing node
	 */
	public TriggerRuntimeNode getRuntimeNode() 
	{
		return runtimeNode;
	}

	/**
	 * Specifies a runtime node that ends the timing node.
	 * 
	 * @param runtimeNode runtime node that ends the timing node
	 */
	public void setRuntimeNode(TriggerRuntimeNode runtimeNode) 
	{
		this.runtimeNode = runtimeNode;
	}
	
	/**
	 * Specifies a shape element that ends the time node.
	 * 
	 * @return shape element that ends the time node
	 */
	public Target getTarget() 
	{
		return target;
	}

	/**
	 * Specifies a shape element that ends the time node.
	 * 
	 * @param target shape element that ends the time node
	 */
	public void setTarget(Target target) 
	{
		this.target = target;
	}
	
	/**
	 * Specifies a time node that ends the timing node. This is a reference to time node "id". 
	 * "id" is typically an automatically generated identifier, see {@link CommonTimeNodeProperties#getID()}
	 * 
	 * @return time node that ends the timing node
	 */
	public long getTimeNodeID() 
	{
		return timeNodeID;
	}

	/**
	 * Specifies a time node that ends the timing node. This is a reference to time node "id". 
	 * "id" is typically an automatically generated identifier, see {@link CommonTimeNodeProperties#getID()}
	 * 
	 * @param timeNodeID time node that ends the timing node
	 */
	public void setTimeNodeID(long timeNodeID) 
	{
		this.timeNodeID = timeNodeID;
	}
	
	/**
	 * Specifies a delay of the runtime node. The syntax follows LongCDATime. 
	 * The delay is relative to the event or element specified in runtime node inside the endSync rather than 
	 * the end node as in the event trigger element.
	 * 
	 * @return delay of the runtime node
	 */
	public long getDelay() 
	{
		return delay;
	}

	/**
	 *  Specifies a delay of the runtime node. The syntax follows LongCDATime. 
	 * The delay is relative to the event or element specified in runtime node inside the endSync rather than 
	 * the end node as in the event trigger element.
	 * 
	 * @param delay delay of the runtime node
	 */
	public void setDelay(long delay) 
	{
		this.delay = delay;
	}
	
	/**
	 * Specifies an event time. Only use the onBegin, onEnd, onClick, onDblClick, begin, and end events here.
	 * 
	 * @return event time
	 */
	public TriggerEvent getEvent() 
	{
		return event;
	}

	/**
	 * Specifies an event time. Only use the onBegin, onEnd, onClick, onDblClick, begin, and end events here.
	 * 
	 * @param event event time
	 */
	public void setEvent(TriggerEvent event) 
	{
		this.event = event;
	}
}
