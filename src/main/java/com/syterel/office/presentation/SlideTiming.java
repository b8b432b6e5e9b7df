/*
 * Reads the p:timing part of a slide from a shared XML stream reader into two ordered lists, build
 * elements from p:bldLst and time nodes from p:tnLst, and writes them back as XML. Parsing walks
 * events until the closing p:timing tag. Each recognised child is handed to its type's
 * constructor, which reads from the reader's current position, and the loop resumes on whatever
 * event that constructor leaves behind. clone copies both lists entry by entry. toString emits
 * tnLst before bldLst and leaves out either wrapper when its list is empty.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class SlideTiming 
{
	/**
	 * Filled in document order by parse with BuildDiagram, BuildGraphic, BuildEmbeddedChart or
	 * BuildParagraph objects, though the getter lets callers add any BuildElement.
	 */
	private List<BuildElement> buildElements = new ArrayList<BuildElement>();
	/**
	 * Time nodes in document order; parse adds one entry for each recognised p:tnLst child that
	 * reaches its loop.
	 */
	private List<TimeNode> timeNodes = new ArrayList<TimeNode>();

	/**
	 * Starts with both lists empty, so toString gives <p:timing></p:timing> until entries are
	 * added through the getters.
	 */
	public SlideTiming()
	{
		
	}
	
	/**
	 * Expects the reader to be positioned at or inside a p:timing element, and returns with the
	 * reader on the matching end tag.
	 */
	SlideTiming(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parse(reader);
	}

	/**
	 * Every name test also checks the namespace against Util.P, so elements with the same local
	 * name in another namespace fall through and are skipped by next().
	 */
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldLst") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// The inner loop stays within p:bldLst: after any dispatch it checks for the
				// closing bldLst before advancing, so the outer loop resumes on that end tag and
				// then steps past it.
				while(true)
				{
					if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldDgm") && reader.get().getNamespaceURI().equals(Util.P))
					{
						// The constructor consumes from the shared reader, and the object is added
						// only after it returns, so an exception while parsing leaves it out of
						// the list.
						BuildDiagram buildDiagram = new BuildDiagram(reader);
						buildElements.add(buildDiagram);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldGraphic") && reader.get().getNamespaceURI().equals(Util.P))
					{
						BuildGraphic buildGraphic = new BuildGraphic(reader);
						buildElements.add(buildGraphic);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldOleChart") && reader.get().getNamespaceURI().equals(Util.P))
					{
						BuildEmbeddedChart buildEmbeddedChart = new BuildEmbeddedChart(reader);
						buildElements.add(buildEmbeddedChart);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldP") && reader.get().getNamespaceURI().equals(Util.P))
					{
						BuildParagraph buildParagraph = new BuildParagraph(reader);
						buildElements.add(buildParagraph);
					}
					
					// Tested on every pass, including right after a constructor returns, against
					// the event that constructor left the reader at.
					if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldLst") && reader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}
					
					// Advances one event; anything not matched above, such as unknown children or
					// text, is passed over here.
					reader.get().next();
				}
			}
			else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tnLst") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Same pattern for p:tnLst: thirteen element names, each mapped to one TimeNode
				// subtype and appended in the order met.
				while(true)
				{
					if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("anim") && reader.get().getNamespaceURI().equals(Util.P))
					{
						Animation animation = new Animation(reader);
						timeNodes.add(animation);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animClr") && reader.get().getNamespaceURI().equals(Util.P))
					{
						AnimationColorBehavior animationColorBehavior = new AnimationColorBehavior(reader);
						timeNodes.add(animationColorBehavior);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animEffect") && reader.get().getNamespaceURI().equals(Util.P))
					{
						AnimationEffect animationEffect = new AnimationEffect(reader);
						timeNodes.add(animationEffect);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animMotion") && reader.get().getNamespaceURI().equals(Util.P))
					{
						AnimationMotion animationMotion = new AnimationMotion(reader);
						timeNodes.add(animationMotion);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animRot") && reader.get().getNamespaceURI().equals(Util.P))
					{
						AnimationRotation animationRotation = new AnimationRotation(reader);
						timeNodes.add(animationRotation);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("animScale") && reader.get().getNamespaceURI().equals(Util.P))
					{
						AnimationScale animationScale = new AnimationScale(reader);
						timeNodes.add(animationScale);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("audio") && reader.get().getNamespaceURI().equals(Util.P))
					{
						Audio audio = new Audio(reader);
						timeNodes.add(audio);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cmd") && reader.get().getNamespaceURI().equals(Util.P))
					{
						Command command = new Command(reader);
						timeNodes.add(command);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("excl") && reader.get().getNamespaceURI().equals(Util.P))
					{
						Exclusive exclusive = new Exclusive(reader);
						timeNodes.add(exclusive);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("par") && reader.get().getNamespaceURI().equals(Util.P))
					{
						ParallelTimeNode parallelTimeNode = new ParallelTimeNode(reader);
						timeNodes.add(parallelTimeNode);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("seq") && reader.get().getNamespaceURI().equals(Util.P))
					{
						SequenceTimeNode sequenceTimeNode = new SequenceTimeNode(reader);
						timeNodes.add(sequenceTimeNode);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("set") && reader.get().getNamespaceURI().equals(Util.P))
					{
						SetTimeNodeBehavior setTimeNodeBehavior = new SetTimeNodeBehavior(reader);
						timeNodes.add(setTimeNodeBehavior);
					}
					else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("video") && reader.get().getNamespaceURI().equals(Util.P))
					{
						Video video = new Video(reader);
						timeNodes.add(video);
					}
					
					// Checked on the event left after any dispatch, so the loop ends on the
					// closing tnLst and the outer loop's next() moves past it.
					if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tnLst") && reader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}
					
					reader.get().next();
				}
			}
			
			// Parsing ends on the first closing p:timing in the P namespace that this check sees.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("timing") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}
			
			reader.get().next();
		}
	}
	
	@Override
	public SlideTiming clone()
	{
		// The copy's lists hold the clone() of each entry, in the same order, rather than the same
		// objects, so adding to or removing from either list leaves the other alone.
		SlideTiming copy = new SlideTiming();
		
		for(int i = 0; i < buildElements.size(); i++)
		{
			copy.buildElements.add(buildElements.get(i).clone());
		}
		
		for(int i = 0; i < timeNodes.size(); i++)
		{
			copy.timeNodes.add(timeNodes.get(i).clone());
		}
		
		return copy;
	}
	
	@Override
	public String toString() 
	{
		// Example: one time node and no build elements gives
		// <p:timing><p:tnLst>…</p:tnLst></p:timing>, with the node's own toString in between.
		String value = "<p:timing>";
		
		if(timeNodes.size() > 0)
		{
			value = value + "<p:tnLst>";
			
			for(int i = 0; i < timeNodes.size(); i++)
			{
				value = value + timeNodes.get(i).toString();
			}
			
			value = value + "</p:tnLst>";
		}
		
		// Written after tnLst whatever order the two lists had in the parsed XML.
		if(buildElements.size() > 0)
		{
			value = value + "<p:bldLst>";
			
			for(int i = 0; i < buildElements.size(); i++)
			{
				value = value + buildElements.get(i).toString();
			}
			
			value = value + "</p:bldLst>";
		}
		
		value = value + "</p:timing>";
		
		return value;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it show up in clone and toString.
	 */
	public List<BuildElement> getBuildElements() 
	{
		return buildElements;
	}
	
	/**
	 * Also the live list; entries appended here are written inside p:tnLst in list order.
	 */
	public List<TimeNode> getTimeNodes() 
	{
		return timeNodes;
	}
}
