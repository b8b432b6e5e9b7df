/*
 * Parses and writes a p:tmpl element, which holds an optional lvl attribute and a p:tnLst list of
 * time nodes. parseContent walks the stream until the closing tmpl tag. When it meets tnLst, an
 * inner loop maps each recognised child element name to the matching time node constructor, which
 * reads that child from the shared reader, and appends the result in document order. toString
 * rebuilds the element from the level and the list, and clone deep-copies every node.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class TemplateEffects
{
	/**
	 * toString writes nodes in list order, so the read order is kept on output.
	 */
	private List<TimeNode> timeNodes = new ArrayList<TimeNode>();
	/**
	 * -1 marks the level as unset; toString writes lvl only for values above -1, so a level of 0
	 * is still written.
	 */
	private long level = -1;
	
	public TemplateEffects()
	{
		
	}
	
	TemplateEffects(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parseContent(reader);
	}
	
	private void parseContent(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String lvlValue = reader.get().getAttributeValue(null, "lvl");
		
		if(lvlValue != null && lvlValue.length() > 0)
		{
			// Long.parseLong throws NumberFormatException for non-numeric text, which aborts the
			// whole parse.
			level = Long.parseLong(lvlValue);
		}
		
		while(true)
		{	
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				// Only a tnLst start element enters the inner loop; other children of tmpl are
				// passed over event by event.
				if(reader.get().getLocalName().equals("tnLst") && reader.get().getNamespaceURI().equals(Util.P))
				{
					while(true)
					{	
						if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
						{
							// A name that matches no branch below is skipped one event at a time,
							// so unknown time node kinds are dropped, not kept.
							if(reader.get().getLocalName().equals("anim") && reader.get().getNamespaceURI().equals(Util.P))
							{
								Animation animation = new Animation(reader);
								timeNodes.add(animation);
							}
							else if(reader.get().getLocalName().equals("animClr") && reader.get().getNamespaceURI().equals(Util.P))
							{
								AnimationColorBehavior colorAnimation = new AnimationColorBehavior(reader);
								timeNodes.add(colorAnimation);
							}
							else if(reader.get().getLocalName().equals("animEffect") && reader.get().getNamespaceURI().equals(Util.P))
							{
								AnimationEffect animationEffect = new AnimationEffect(reader);
								timeNodes.add(animationEffect);
							}
							else if(reader.get().getLocalName().equals("animMotion") && reader.get().getNamespaceURI().equals(Util.P))
							{
								AnimationMotion animationMotion = new AnimationMotion(reader);
								timeNodes.add(animationMotion);
							}							
							else if(reader.get().getLocalName().equals("animRot") && reader.get().getNamespaceURI().equals(Util.P))
							{
								AnimationRotation rotationAnimation = new AnimationRotation(reader);
								timeNodes.add(rotationAnimation);
							}							
							else if(reader.get().getLocalName().equals("animScale") && reader.get().getNamespaceURI().equals(Util.P))
							{
								AnimationScale scaleAnimation = new AnimationScale(reader);
								timeNodes.add(scaleAnimation);
							}
							else if(reader.get().getLocalName().equals("audio") && reader.get().getNamespaceURI().equals(Util.P))
							{
								Audio audio = new Audio(reader);
								timeNodes.add(audio);
							}
							else if(reader.get().getLocalName().equals("cmd") && reader.get().getNamespaceURI().equals(Util.P))
							{
								Command command = new Command(reader);
								timeNodes.add(command);
							}
							else if(reader.get().getLocalName().equals("excl") && reader.get().getNamespaceURI().equals(Util.P))
							{
								Exclusive exclusive = new Exclusive(reader);
								timeNodes.add(exclusive);
							}
							else if(reader.get().getLocalName().equals("par") && reader.get().getNamespaceURI().equals(Util.P))
							{
								ParallelTimeNode parallelTimeNode = new ParallelTimeNode(reader);
								timeNodes.add(parallelTimeNode);
							}
							else if(reader.get().getLocalName().equals("seq") && reader.get().getNamespaceURI().equals(Util.P))
							{
								SequenceTimeNode sequenceTimeNode = new SequenceTimeNode(reader);
								timeNodes.add(sequenceTimeNode);
							}
							else if(reader.get().getLocalName().equals("set") && reader.get().getNamespaceURI().equals(Util.P))
							{
								SetTimeNodeBehavior setTimeNodeBehavior = new SetTimeNodeBehavior(reader);
								timeNodes.add(setTimeNodeBehavior);
							}
							else if(reader.get().getLocalName().equals("video") && reader.get().getNamespaceURI().equals(Util.P))
							{
								Video video = new Video(reader);
								timeNodes.add(video);
							}
						}					
						
						// This check runs after the dispatch in the same pass, so the inner loop
						// stops on </p:tnLst>; the outer end check then sees tnLst, not tmpl, and
						// advances.
						if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
						{
							if(reader.get().getLocalName().equals("tnLst") && reader.get().getNamespaceURI().equals(Util.P))
							{
								break;
							}
						}
						
						reader.get().next();
					}						
				}
			}	
			
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("tmpl") && reader.get().getNamespaceURI().equals(Util.P))
				{
					break;
				}
			}					
			
			reader.get().next();
		}
	}

	public TemplateEffects clone()
	{
		TemplateEffects templateEffects = new TemplateEffects();
		
		// Each node is copied through its own clone, so the copy shares no TimeNode objects with
		// the source.
		for(TimeNode timeNode : timeNodes)
		{
			templateEffects.timeNodes.add(timeNode.clone());
		}
		
		templateEffects.level = this.level;
		
		return templateEffects;
	}
	
	public String toString()
	{
		String content = "<p:tmpl";
		
		if(level > -1)
		{
			content += " lvl=\"" + level + "\"";
		}
		
		content += ">";
		
		// An empty list writes no tnLst wrapper; for example, level 2 with no nodes gives <p:tmpl
		// lvl="2"></p:tmpl>.
		if(timeNodes.size() > 0)
		{
			content += "<p:tnLst>";
			
			for(int i = 0; i < timeNodes.size(); i++)
			{
				content += timeNodes.get(i).toString();
			}
			
			content += "</p:tnLst>";
		}
		
		content += "</p:tmpl>";
		
		return content;
	}
	
	/**
	 * Returns the live list, so callers add or remove nodes on this object directly.
	 */
	public List<TimeNode> getTimeNodes()
	{
		return timeNodes;
	}

	public long getLevel()
	{
		return level;
	}

	public void setLevel(long level)
	{
		this.level = level;
	}	
}
