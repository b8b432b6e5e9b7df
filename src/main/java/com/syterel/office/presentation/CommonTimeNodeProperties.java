/*
 * Holds the shared timing settings of one p:cTn element in a slide animation timeline and converts
 * them between XML and objects. The package-private constructor reads attributes from the reader's
 * current start element. It then walks events until the closing p:cTn, building start and end
 * condition lists, the endSync and iterate parts, and two lists of nested time nodes; each nested
 * part is built by a constructor that takes the same reader. toString writes the element back with
 * only the attributes that differ from their unset markers, and isEmptyXml recognises the output
 * of an untouched instance. clone rebuilds every nested object through its own clone.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class CommonTimeNodeProperties 
{
	private String eventFilter;
	private String timeFilter;
	private EndSync endSync;
	private Iterate iterate;
	private boolean afterEffect;
	private boolean autoReverse;
	/**
	 * Defaults to true, so an absent attribute means the node is shown; toString writes display
	 * only when it is false.
	 */
	private boolean display = true;
	private boolean nodePlaceholder;
	/**
	 * Stored as the attribute value divided by 1000, so accel="25000" is kept as 25.0; -1 marks
	 * unset. The same scaling and marker apply to deceleration and speed below.
	 */
	private double acceleration = -1;
	private double deceleration = -1;
	private double speed = -1;
	/**
	 * -2 marks unset and is never written, -1 stands for the "indefinite" keyword, and zero or
	 * above is the number as read. repeatDuration and repeatCount follow the same scheme.
	 */
	private long duration = -2;
	/**
	 * -1 marks unset here and for id; toString writes only values above -1, so 0 is a real id.
	 */
	private long groupID = -1;
	private long id = -1;
	private long repeatDuration = -2;
	private long repeatCount = -2;
	/**
	 * Integer.MIN_VALUE marks unset for this field, presetID and presetSubtype; toString writes
	 * any larger value, so an attribute that parses to exactly Integer.MIN_VALUE is dropped on
	 * output.
	 */
	private int buildLevel = Integer.MIN_VALUE;
	private int presetID = Integer.MIN_VALUE;
	private int presetSubtype = Integer.MIN_VALUE;
	/**
	 * NONE marks unset for these six enum fields, and toString omits any attribute whose field is
	 * NONE.
	 */
	private TimeNodeSyncType syncBehavior = TimeNodeSyncType.NONE;
	private TimeNodeMasterRelation masterRelation = TimeNodeMasterRelation.NONE;
	private TimeNodeType type = TimeNodeType.NONE;
	private TimeNodePresetClassType presetClass = TimeNodePresetClassType.NONE;
	private TimeNodeFillType fill = TimeNodeFillType.NONE;
	private TimeNodeRestartType restart = TimeNodeRestartType.NONE;
	
	/**
	 * Filled from childTnLst in document order; subTimeNodes is filled from subTnLst using the
	 * same thirteen element names, so both may hold any of those TimeNode kinds.
	 */
	private List<TimeNode> childTimeNodes = new ArrayList<TimeNode>();
	/**
	 * Only cond elements inside endCondLst land here, and startConditions gets those inside
	 * stCondLst, each list in document order.
	 */
	private List<TimeCondition> endConditions = new ArrayList<TimeCondition>();
	private List<TimeCondition> startConditions = new ArrayList<TimeCondition>();
	private List<TimeNode> subTimeNodes = new ArrayList<TimeNode>();
	
	/**
	 * Produces an all-unset instance whose toString is exactly "<p:cTn></p:cTn>", the string
	 * isEmptyXml tests for.
	 */
	public CommonTimeNodeProperties()
	{
	}
	
	/**
	 * The reader must sit on the p:cTn start element, because attributes are read from the current
	 * event. On return the reader rests on the matching </p:cTn>, since the loop breaks before
	 * calling next().
	 */
	CommonTimeNodeProperties(InternalXMLStreamReader reader)throws XMLStreamException
	{
		read(reader);
	}
	
	/**
	 * Attributes are fetched first because they belong to the current start event; any call to
	 * next() would move past them.
	 */
	private void read(InternalXMLStreamReader reader) throws XMLStreamException
    {
		eventFilter = reader.get().getAttributeValue(null, "evtFilter");
		timeFilter = reader.get().getAttributeValue(null, "tmFilter");
		String accelerationString = reader.get().getAttributeValue(null, "accel");
		String afterEffectString = reader.get().getAttributeValue(null, "afterEffect");
		String autoRevString = reader.get().getAttributeValue(null, "autoRev");
		String bldLvlString = reader.get().getAttributeValue(null, "bldLvl");
		String decelString = reader.get().getAttributeValue(null, "decel");
		String displayString = reader.get().getAttributeValue(null, "display");
		String durString = reader.get().getAttributeValue(null, "dur");
		String fillString = reader.get().getAttributeValue(null, "fill");
		String grpIdString = reader.get().getAttributeValue(null, "grpId");
		String idString = reader.get().getAttributeValue(null, "id");
		String masterRelString = reader.get().getAttributeValue(null, "masterRel");
		String nodePhString = reader.get().getAttributeValue(null, "nodePh");
		String nodeTypeString = reader.get().getAttributeValue(null, "nodeType");
		String presetClassString = reader.get().getAttributeValue(null, "presetClass");
		String presetIdString = reader.get().getAttributeValue(null, "presetID");
		String presetSubtypeString = reader.get().getAttributeValue(null, "presetSubtype");
		String repeatCountString = reader.get().getAttributeValue(null, "repeatCount");
		String repeatDurString = reader.get().getAttributeValue(null, "repeatDur");
		String restartString = reader.get().getAttributeValue(null, "restart");
		String spdString = reader.get().getAttributeValue(null, "spd");
		String syncBehaviorString = reader.get().getAttributeValue(null, "syncBehavior");
	    
		// Each attribute is applied only when present and non-empty, so a missing or empty
		// attribute keeps the field's unset marker. Numeric parsing throws NumberFormatException
		// on text that is not a plain integer, such as "12.5", and that exception escapes read.
		if(accelerationString != null && accelerationString.length() > 0)
       {
    		// Dividing by 1000.0 rather than 1000 keeps the fraction: "12500" becomes 12.5, where
    		// integer division would give 12.
    		acceleration = Integer.parseInt(accelerationString)/1000.0;		
       }
       
		if(afterEffectString != null && afterEffectString.length() > 0)
       {
    		afterEffect = PresentationEnumUtil.parseBoolean(afterEffectString);		
       }
       
		if(autoRevString != null && autoRevString.length() > 0)
       {
    	   autoReverse = PresentationEnumUtil.parseBoolean(autoRevString);		
       }
		
       if(bldLvlString != null && bldLvlString.length() > 0)
       {
    	   buildLevel = Integer.parseInt(bldLvlString);		
       }
       
       if(decelString != null && decelString.length() > 0)
       {
    	   deceleration = Integer.parseInt(decelString)/1000.0;		
       }
       
       if(displayString != null && displayString.length() > 0)
       {
    	   display = PresentationEnumUtil.parseBoolean(displayString);		
       }
       
       // The keyword "indefinite" is tested before Long.parseLong, which would throw on it; it
       // maps to -1, kept apart from the -2 unset marker.
       if(durString != null && durString.length() > 0)
       {
    	   if(durString.equals("indefinite"))
           {
    		   duration = -1;
           }
           else
           {
        	   duration = Long.parseLong(durString);		
           }
       }
       
       if(fillString != null && fillString.length() > 0)
       {
    	   fill = PresentationEnumUtil.parseTimeNodeFillType(fillString);		
       }
       
       if(grpIdString != null && grpIdString.length() > 0)
       {
    	   groupID = Long.parseLong(grpIdString);		
       }
       
       if(idString != null && idString.length() > 0)
       {
    	   id = Long.parseLong(idString);		
       }
       
       if(masterRelString != null && masterRelString.length() > 0)
       {
    	   masterRelation = PresentationEnumUtil.parseTimeNodeMasterRelation(masterRelString);		
       }
       
       if(nodePhString != null && nodePhString.length() > 0)
       {
    	   nodePlaceholder = PresentationEnumUtil.parseBoolean(nodePhString);		
       }
       
       if(nodeTypeString != null && nodeTypeString.length() > 0)
       {
    	   type = PresentationEnumUtil.parseTimeNodeType(nodeTypeString);		
       }
       
       if(presetClassString != null && presetClassString.length() > 0)
       {		    		
    	   presetClass = PresentationEnumUtil.parseTimeNodePresetClassType(presetClassString);    		   
       }
       
       if(presetIdString != null && presetIdString.length() > 0)
       {
    	   presetID = Integer.parseInt(presetIdString);		
       }
       
       if(presetSubtypeString != null && presetSubtypeString.length() > 0)
       {
    	   presetSubtype = Integer.parseInt(presetSubtypeString);		
       }
       
       // Same "indefinite" handling as dur, mapped to -1.
       if(repeatCountString != null && repeatCountString.length() > 0)
       {
    	   if(repeatCountString.equals("indefinite"))
           {
    		   repeatCount = -1;
           }
           else
           {
        	   repeatCount = Long.parseLong(repeatCountString);		
           }
       }
       
       if(repeatDurString != null && repeatDurString.length() > 0)
       {
    	   if(repeatDurString.equals("indefinite"))
           {
    		   repeatDuration = -1;
           }
           else
           {
        	   repeatDuration = Long.parseLong(repeatDurString);		
           }
       }
       
       if(restartString != null && restartString.length() > 0)
       {
    	   restart = PresentationEnumUtil.parseTimeNodeRestartType(restartString);		
       }
       
       // Scaled like accel, so "200000" becomes 200.0.
       if(spdString != null && spdString.length() > 0)
       {
    	   speed = Integer.parseInt(spdString)/1000.0;		
       }
       
       if(syncBehaviorString != null && syncBehaviorString.length() > 0)
       {
    	   syncBehavior = PresentationEnumUtil.parseTimeNodeSyncType(syncBehaviorString);
       }
	   
      // The first pass sees the p:cTn start element itself, which matches no branch. Each pass
      // tests the current event against the recognised child elements, then checks for the closing
      // p:cTn, then advances; unrecognised elements are skipped one event at a time.
      while(true)
      {
    	if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("childTnLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
        {
    		// Each pass builds a node when the current event starts a recognised element and hands
    		// the reader to that node's constructor. It then checks for the list's end tag before
    		// advancing, and any other elements inside the list are passed over.
    		while(true)
			{
				if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("anim") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
	            {
	                Animation animation = new Animation(reader);
	                childTimeNodes.add(animation);
	            }
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animClr") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationColorBehavior animationColorBehavior = new AnimationColorBehavior(reader);
					childTimeNodes.add(animationColorBehavior);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animEffect") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationEffect animationEffect = new AnimationEffect(reader);
					childTimeNodes.add(animationEffect);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animMotion") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationMotion animationMotion = new AnimationMotion(reader);
					childTimeNodes.add(animationMotion);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animRot") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationRotation animationRotation = new AnimationRotation(reader);
					childTimeNodes.add(animationRotation);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animScale") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationScale animationScale = new AnimationScale(reader);
					childTimeNodes.add(animationScale);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("audio") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Audio audio = new Audio(reader);
					childTimeNodes.add(audio);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("cmd") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Command command = new Command(reader);
					childTimeNodes.add(command);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("excl") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Exclusive exclusive = new Exclusive(reader);
					childTimeNodes.add(exclusive);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("par") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					ParallelTimeNode parallelTimeNode = new ParallelTimeNode(reader);
					childTimeNodes.add(parallelTimeNode);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("seq") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					SequenceTimeNode sequenceTimeNode = new SequenceTimeNode(reader);
					childTimeNodes.add(sequenceTimeNode);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("set") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					SetTimeNodeBehavior setTimeNodeBehavior = new SetTimeNodeBehavior(reader);
					childTimeNodes.add(setTimeNodeBehavior);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("video") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Video video = new Video(reader);
					childTimeNodes.add(video);
				}
				
				
				// The end check runs in the same pass as construction, and break skips next(). The
				// reader is therefore left on </p:childTnLst>, and the outer loop's own next()
				// moves past it.
				if((reader.get().isEndElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("childTnLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					break;
				}
				reader.get().next();
			}
        }
    	else if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("endCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
        {
    		// Collects every cond element until </p:endCondLst>, using the same build, check-end,
    		// advance pattern as the child-node list.
    		while(true)
			{
    			if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("cond") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
	            {
	                TimeCondition condition = new TimeCondition(reader);
	                endConditions.add(condition);
	            }
				
				if((reader.get().isEndElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("endCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					break;
				}
				reader.get().next();
			}
        }
    	else if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("endSync") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
        {
    		// A repeated endSync element replaces the earlier object, so only the last one read is
    		// kept; the same holds for iterate.
    		endSync = new EndSync(reader);	
        }
    	else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("iterate") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
		{
    		iterate = new Iterate(reader);
		}
    	else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("stCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
		{
    		// Same pattern as endCondLst, filling startConditions until </p:stCondLst>.
    		while(true)
			{
    			if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("cond") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
	            {
	                TimeCondition condition = new TimeCondition(reader);
	                startConditions.add(condition);
	            }
				
				if((reader.get().isEndElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("stCondLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					break;
				}
				reader.get().next();
			}
		}
    	else if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("subTnLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
		{
			// Accepts the same thirteen element names as childTnLst but appends to subTimeNodes,
			// stopping at </p:subTnLst>.
			while(true)
			{
				if ((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("anim") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
	            {
	                Animation animation = new Animation(reader);
	                subTimeNodes.add(animation);
	            }
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animClr") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationColorBehavior animationColorBehavior = new AnimationColorBehavior(reader);
					subTimeNodes.add(animationColorBehavior);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animEffect") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationEffect animationEffect = new AnimationEffect(reader);
					subTimeNodes.add(animationEffect);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animMotion") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationMotion animationMotion = new AnimationMotion(reader);
					subTimeNodes.add(animationMotion);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animRot") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationRotation animationRotation = new AnimationRotation(reader);
					subTimeNodes.add(animationRotation);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("animScale") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					AnimationScale animationScale = new AnimationScale(reader);
					subTimeNodes.add(animationScale);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("audio") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Audio audio = new Audio(reader);
					subTimeNodes.add(audio);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("cmd") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Command command = new Command(reader);
					subTimeNodes.add(command);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("excl") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Exclusive exclusive = new Exclusive(reader);
					subTimeNodes.add(exclusive);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("par") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					ParallelTimeNode parallelTimeNode = new ParallelTimeNode(reader);
					subTimeNodes.add(parallelTimeNode);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("seq") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					SequenceTimeNode sequenceTimeNode = new SequenceTimeNode(reader);
					subTimeNodes.add(sequenceTimeNode);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("set") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					SetTimeNodeBehavior setTimeNodeBehavior = new SetTimeNodeBehavior(reader);
					subTimeNodes.add(setTimeNodeBehavior);
				}
				else if((reader.get().isStartElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("video") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					Video video = new Video(reader);
					subTimeNodes.add(video);
				}

				if((reader.get().isEndElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("subTnLst") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
				{
					break;
				}
				reader.get().next();
			}
		}

        // Any p:cTn end tag seen at this level ends the loop. Nested p:cTn elements inside par,
        // seq or other child nodes must therefore be consumed by those nodes' constructors before
        // control comes back here, or parsing would stop early.
        if ((reader.get().isEndElement()) && (reader.get().getLocalName() != null) && (reader.get().getNamespaceURI() != null) && (reader.get().getLocalName().equals("cTn") && reader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE)))
        {
            break;
        }
        reader.get().next();
    }
   }
	
	 /**
	  * Starts from a default instance and assigns every field. The lists and the endSync and
	  * iterate objects are rebuilt from each item's clone, so adding to or removing from a copied
	  * list leaves the original's lists unchanged.
	  */
	 @Override
	 public CommonTimeNodeProperties clone()
	 {
		CommonTimeNodeProperties copy = new CommonTimeNodeProperties();
		 
		for(TimeNode item : this.childTimeNodes) 
		{
			copy.childTimeNodes.add(item.clone());
	    }
		
		for(TimeCondition item : this.endConditions) 
		{
			copy.endConditions.add(item.clone());
	    }
		
		// A null endSync or iterate stays null in the copy, because the default constructor leaves
		// both unset.
		if(this.endSync != null)
		{
			copy.endSync = this.endSync.clone();
		}
		
		if(this.iterate != null)
		{
			copy.iterate = this.iterate.clone();
		}
		
		for(TimeCondition item : this.startConditions) 
		{
			copy.startConditions.add(item.clone());
	    }
		
		for(TimeNode item : this.subTimeNodes) 
		{
			copy.subTimeNodes.add(item.clone());
	    }
		 
       // Primitive and enum fields are copied by value. The two filter Strings are shared, which
       // needs no copy because Java Strings are immutable.
       copy.acceleration = this.acceleration;
       copy.afterEffect = this.afterEffect;
       copy.autoReverse = this.autoReverse;
       copy.buildLevel = this.buildLevel;
       copy.deceleration = this.deceleration;
       copy.display = this.display;
       copy.duration = this.duration;
       copy.eventFilter = this.eventFilter;
       copy.fill = this.fill;
       copy.groupID = this.groupID;
       copy.id = this.id;
       copy.masterRelation = this.masterRelation;
       copy.nodePlaceholder = this.nodePlaceholder;
       copy.type = this.type;
       copy.presetClass = this.presetClass;
       copy.presetID = this.presetID;
       copy.presetSubtype = this.presetSubtype;
       copy.repeatCount = this.repeatCount;
       copy.repeatDuration = this.repeatDuration;
       copy.restart = this.restart;
       copy.speed = this.speed;
       copy.syncBehavior = this.syncBehavior;
       copy.timeFilter = this.timeFilter;
       
	   return copy;
	 }

	/**
	 * Attributes come out in alphabetical name order, each only when it differs from its unset
	 * marker. Children follow in a fixed order, stCondLst, endCondLst, endSync, iterate,
	 * childTnLst, subTnLst, whatever order they were read in.
	 */
	@Override
	public String toString() 
	{
		String result = "";
		
		// Reverses the scaling from read, so 25.0 becomes accel="25000" and 0.5 becomes "500"; the
		// int cast truncates any fraction left after multiplying. Values outside (-1, 100],
		// including the -1 marker, are not written.
		if(acceleration > -1 && acceleration <= 100)
		{
			result += " accel=\"" + (int)(acceleration*1000) + "\"";
		}
		
		// Booleans other than display are written only when true, so a parsed explicit "0" gives
		// the same output as an absent attribute. display defaults to true and is written only
		// when false.
		if(afterEffect == true)
		{
			result += " afterEffect=\"1\"";
		}
		
		if(autoReverse == true)
		{
			result += " autoRev=\"1\"";
		}
		
		// Any value above the Integer.MIN_VALUE marker is written, including 0 and negatives such
		// as -3.
		if(buildLevel > Integer.MIN_VALUE)
		{
			result += " bldLvl=\"" + buildLevel + "\"";
		}
		
		if(deceleration > -1 && deceleration <= 100)
		{
			result += " decel=\"" + (int)(deceleration*1000) + "\"";
		}
		
		if(display == false)
		{
			result += " display=\"0\"";
		}
		
		// Three cases: -1 writes "indefinite", zero or above writes the number, and anything below
		// -1, including the -2 marker, writes nothing.
		if(duration == -1)
		{
			result += " dur=\"indefinite\"";
		}
		else if(duration > -1)
		{
			result += " dur=\"" + duration + "\"";
		}
		
		// The filter text is passed through Util.encodeEscapeCharacters before being placed inside
		// quotes. A null filter is omitted, but an empty string is still written as evtFilter="".
		if(eventFilter != null)
		{
			result += " evtFilter=\"" + Util.encodeEscapeCharacters(eventFilter) + "\""; 
		}
		
		// Enum text comes from PresentationEnumUtil's format methods, which mirror the parse
		// methods used in read.
		if(fill != TimeNodeFillType.NONE)
		{
			result += " fill=\"" + PresentationEnumUtil.formatTimeNodeFillType(fill)  + "\"";
		}
		
		// The test is above -1, so grpId="0" is written.
		if(groupID > -1)
		{
			result += " grpId=\"" + groupID + "\"";
		}
		
		if(id > -1)
		{
			result += " id=\"" + id  + "\"";
		}
		
		if(masterRelation != TimeNodeMasterRelation.NONE)
		{
			result += " masterRel=\"" + PresentationEnumUtil.formatTimeNodeMasterRelation(masterRelation)  + "\"";
		}
		
		if(nodePlaceholder == true)
		{
			result += " nodePh=\"1\"";
		}
		
		if(type != TimeNodeType.NONE)
		{
			result += " nodeType=\"" + PresentationEnumUtil.formatTimeNodeType(type) + "\"";
		}
		
		if(presetClass != TimeNodePresetClassType.NONE)
		{
			result += " presetClass=\"" + PresentationEnumUtil.formatTimeNodePresetClassType(presetClass) + "\"";
		}
		
		if(presetID > Integer.MIN_VALUE)
		{
			result += " presetID=\"" + presetID + "\"";
		}
		
		if(presetSubtype > Integer.MIN_VALUE)
		{
			result += " presetSubtype=\"" + presetSubtype + "\"";
		}
		
		if(repeatCount == -1)
		{
			result += " repeatCount=\"indefinite\"";
		}
		else if(repeatCount > -1)
		{
			result += " repeatCount=\"" + repeatCount + "\"";
		}
		
		if(repeatDuration == -1)
		{
			result += " repeatDur=\"indefinite\"";
		}
		else if(repeatDuration > -1)
		{
			result += " repeatDur=\"" + repeatDuration + "\"";
		}
		
		if(restart != TimeNodeRestartType.NONE)
		{
			result += " restart=\"" + PresentationEnumUtil.formatTimeNodeRestartType(restart) + "\"";
		}
		
		// Same range and scaling as accel: 2.0 is written as spd="2000", and -1 is not written.
		if(speed > -1 && speed <= 100)
		{
			result += " spd=\"" + (int)(speed*1000) + "\"";
		}
		
		if(syncBehavior != TimeNodeSyncType.NONE)
		{
			result += " syncBehavior=\"" + PresentationEnumUtil.formatTimeNodeSyncType(syncBehavior) + "\"";
		}
				
		if(timeFilter != null)
		{
			result += " tmFilter=\"" + Util.encodeEscapeCharacters(timeFilter) + "\"";
		}
		
		// Every attribute piece begins with a space, so wrapping them here gives, for example,
		// "<p:cTn" + " id=\"3\"" + ">" = <p:cTn id="3">.
		result = "<p:cTn" + result + ">";
		
		// Each list is written only when non-empty, so an empty stCondLst that was read in is
		// dropped from the output.
		if(startConditions.size() > 0) 
		{
			result += "<p:stCondLst>";
			for (int i = 0; i < startConditions.size(); i++) 
			{
				result += startConditions.get(i).toString();
			}
			result += "</p:stCondLst>";
		}
		
		if(endConditions.size() > 0) 
		{
			result += "<p:endCondLst>";
			for (int i = 0; i < endConditions.size(); i++) 
			{
				result += endConditions.get(i).toString();
			}
			result += "</p:endCondLst>";
		}
		
		
		// endSync and iterate supply their own element text through toString.
		if(endSync != null) 
		{
			result += endSync.toString();
		}
		
		if(iterate != null) 
		{
			result += iterate.toString();
		}
		
		// Each node's toString supplies its full element, so nested cTn elements are written
		// recursively through the node types.
		if(childTimeNodes.size() > 0) 
		{
			result += "<p:childTnLst>";
			for (int i = 0; i < childTimeNodes.size(); i++) 
			{
				result += childTimeNodes.get(i).toString();
			}
			result += "</p:childTnLst>";
		}
		
		if(subTimeNodes.size() > 0) 
		{
			result += "<p:subTnLst>";
			for (int i = 0; i < subTimeNodes.size(); i++) 
			{
				result += subTimeNodes.get(i).toString();
			}
			result += "</p:subTnLst>";
		}
		
		result += "</p:cTn>";
		return result;
	}
	
	/**
	 * True only for an exact match with the output of an unset instance. Any attribute, child
	 * element or extra whitespace makes it false, and a null argument throws NullPointerException.
	 */
	static boolean isEmptyXml(String xml)
	{
		if (xml.equals("<p:cTn></p:cTn>"))
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it are seen by toString
	 * and clone. The other list getters behave the same way.
	 */
	public List<TimeNode> getChildrenTimeNodes() 
	{
		return childTimeNodes;
	}
	
	public List<TimeCondition> getEndConditions() 
	{
		return endConditions;
	}
	
	public EndSync getEndSync() 
	{
		return endSync;
	}
	
	public void setEndSync(EndSync endSync) 
	{
		this.endSync = endSync;
	}
	
	public Iterate getIterate() 
	{
		return iterate;
	}
	
	public void setIterate(Iterate iterate) 
	{
		this.iterate = iterate;
	}
	
	public List<TimeCondition> getStartConditions() 
	{
		return startConditions;
	}
	
	public List<TimeNode> getSubTimeNodes() 
	{
		return subTimeNodes;
	}
	
	/**
	 * Returns the scaled value, for example 25.0 for accel="25000", or -1 when unset.
	 */
	public double getAcceleration() 
	{
		return acceleration;
	}
	
	/**
	 * Takes the scaled value; toString writes it only when it lies in (-1, 100].
	 */
	public void setAcceleration(double acceleration) 
	{
		this.acceleration = acceleration;
	}
	
	public boolean isAfterEffect() 
	{
		return afterEffect;
	}
	
	public void setAfterEffect(boolean afterEffect) 
	{
		this.afterEffect = afterEffect;
	}
	
	public boolean isAutoReverse() 
	{
		return autoReverse;
	}
	
	public void setAutoReverse(boolean autoReverse) 
	{
		this.autoReverse = autoReverse;
	}
	
	public int getBuildLevel() 
	{
		return buildLevel;
	}
	
	public void setBuildLevel(int buildLevel) 
	{
		this.buildLevel = buildLevel;
	}
	
	public double getDeceleration() 
	{
		return deceleration;
	}
	
	public void setDeceleration(double deceleration) 
	{
		this.deceleration = deceleration;
	}
	
	public boolean isDisplay() 
	{
		return display;
	}
	
	public void setDisplay(boolean display) 
	{
		this.display = display;
	}
	
	/**
	 * -1 means indefinite and -2 means unset.
	 */
	public long getDuration() 
	{
		return duration;
	}
	
	/**
	 * Pass -1 for "indefinite" or -2 to clear; any value below -1 is left out by toString.
	 */
	public void setDuration(long duration) 
	{
		this.duration = duration;
	}
	
	public String getEventFilter() 
	{
		return eventFilter;
	}
	
	public void setEventFilter(String eventFilter) 
	{
		this.eventFilter = eventFilter;
	}
	
	public TimeNodeFillType getFill() 
	{
		return fill;
	}
	
	public void setFill(TimeNodeFillType fill) 
	{
		this.fill = fill;
	}
	
	public long getGroupID() 
	{
		return groupID;
	}
	
	public void setGroupID(long groupID) 
	{
		this.groupID = groupID;
	}
	
	public long getID() 
	{
		return id;
	}
	
	public void setID(long id) 
	{
		this.id = id;
	}
	
	public TimeNodeMasterRelation getMasterRelation() 
	{
		return masterRelation;
	}
	
	public void setMasterRelation(TimeNodeMasterRelation masterRelation) 
	{
		this.masterRelation = masterRelation;
	}
	
	public boolean isNodePlaceholder() 
	{
		return nodePlaceholder;
	}
	
	public void setNodePlaceholder(boolean nodePlaceholder) 
	{
		this.nodePlaceholder = nodePlaceholder;
	}
	
	public TimeNodeType getType() 
	{
		return type;
	}
	
	public void setType(TimeNodeType type) 
	{
		this.type = type;
	}

	public TimeNodePresetClassType getPresetClass() 
	{
		return presetClass;
	}
	
	public void setPresetClass(TimeNodePresetClassType presetClass) 
	{
		this.presetClass = presetClass;
	}

	public int getPresetID() 
	{
		return presetID;
	}
	
	public void setPresetID(int presetID) 
	{
		this.presetID = presetID;
	}
	
	public int getPresetSubtype() 
	{
		return presetSubtype;
	}
	
	public void setPresetSubtype(int presetSubtype) 
	{
		this.presetSubtype = presetSubtype;
	}
	
	/**
	 * Uses the same -1 indefinite and -2 unset markers as duration.
	 */
	public long getRepeatCount() 
	{
		return repeatCount;
	}
	
	public void setRepeatCount(long repeatCount) 
	{
		this.repeatCount = repeatCount;
	}
	
	/**
	 * Uses the same markers as duration: -1 indefinite, -2 unset.
	 */
	public long getRepeatDuration() 
	{
		return repeatDuration;
	}
	
	public void setRepeatDuration(long repeatDuration) 
	{
		this.repeatDuration = repeatDuration;
	}
	
	public TimeNodeRestartType getRestart() 
	{
		return restart;
	}
	
	public void setRestart(TimeNodeRestartType restart) 
	{
		this.restart = restart;
	}
	
	public double getSpeed() 
	{
		return speed;
	}
	
	/**
	 * Takes the scaled value; setting -1 clears it from the output.
	 */
	public void setSpeed(double speed) 
	{
		this.speed = speed;
	}
	
	public TimeNodeSyncType getSyncBehavior() 
	{
		return syncBehavior;
	}
	
	/**
	 * Passing TimeNodeSyncType.NONE removes syncBehavior from the output.
	 */
	public void setSyncBehavior(TimeNodeSyncType syncBehaviorType) 
	{
		this.syncBehavior = syncBehaviorType;
	}
	
	public String getTimeFilter() 
	{
		return timeFilter;
	}
	
	/**
	 * Pass raw text, because escaping is applied in toString; null removes the attribute.
	 */
	public void setTimeFilter(String timeFilter) 
	{
		this.timeFilter = timeFilter;
	}
}
