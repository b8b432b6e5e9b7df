/*
 * Holds a p:cBhvr animation behavior: from, to, by and rctx strings, four enum settings, a list of
 * attribute names, a time node and one target. The reading constructor takes the strings and enums
 * from the current start tag. It then walks child events until the p:cBhvr end tag, giving p:cTn
 * to CommonTimeNodeProperties and each target kind inside p:tgtEl to its own class. A NONE enum or
 * null string means the attribute was absent, and toString leaves it out, so reading then writing
 * keeps only what was present.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

public class CommonBehavior
{
	/**
	 * Starts empty rather than null; toString writes p:attrNameLst only when the array is non-null
	 * and non-empty.
	 */
	private Attribute[] attributes = new Attribute[0];
	/**
	 * Always non-null, since both constructors give it an instance and there is no setter, so
	 * clone and toString use it without a null check.
	 */
	private CommonTimeNodeProperties commonTimeNodeProperties = new CommonTimeNodeProperties();
	/**
	 * Null when no p:tgtEl child was read; otherwise holds whichever of the four target classes
	 * was seen last.
	 */
	private Target target;
	private BehaviorAccumulateType accumulate = BehaviorAccumulateType.NONE;
	private BehaviorAdditiveType additive = BehaviorAdditiveType.NONE;
	private String by;
	private String from;
	private BehaviorOverrideType override = BehaviorOverrideType.NONE;
	private String runtimeContext;
	private String to;
	private BehaviorTransformType transform = BehaviorTransformType.NONE;
	
	public CommonBehavior()
	{

	}
	
	CommonBehavior(InternalXMLStreamReader reader) throws XMLStreamException  
	{		
		parseElements(reader);
	}

	/**
	 * Expects the reader on the p:cBhvr start tag, since every attribute value is read from the
	 * current event before the stream advances.
	 */
	private void parseElements(InternalXMLStreamReader reader) throws XMLStreamException  
	{
		by = reader.get().getAttributeValue(null, "by");
		from = reader.get().getAttributeValue(null, "from");
		runtimeContext = reader.get().getAttributeValue(null, "rctx");
		to = reader.get().getAttributeValue(null, "to");
		String accText = reader.get().getAttributeValue(null, "accumulate");
		String addText = reader.get().getAttributeValue(null, "additive");
		String ovrText = reader.get().getAttributeValue(null, "override");
		String xfrText = reader.get().getAttributeValue(null, "xfrmType");

		// Empty attribute text is treated like a missing attribute, so the field keeps its NONE
		// default instead of being passed to the parser.
		if (accText != null && accText.length() > 0)
		{
			accumulate = PresentationEnumUtil.parseBehaviorAccumulateType(accText);
		}

		if (addText != null && addText.length() > 0)
		{
			additive = PresentationEnumUtil.parseBehaviorAdditiveType(addText);
		}

		if (ovrText != null && ovrText.length() > 0)
		{
			override = PresentationEnumUtil.parseBehaviorOverrideType(ovrText);
		}

		if (xfrText != null && xfrText.length() > 0)
		{
			transform = PresentationEnumUtil.parseBehaviorTransformType(xfrText);
		}
		
		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("attrNameLst") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Names are gathered in a list because their count is known only at the closing
				// p:attrNameLst tag.
				List<Attribute> tmpAttrList = new ArrayList<Attribute>();

				while (true)
				{
					if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("attrName") && reader.get().getNamespaceURI().equals(Util.P))
					{
						String attrNameText = reader.get().getElementText();

						// Empty or absent element text is skipped, so an empty p:attrName adds
						// nothing to the list.
						if (attrNameText != null && attrNameText.length() > 0)
						{
							tmpAttrList.add(PresentationEnumUtil.parseAttribute(attrNameText));
						}
					}

					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("attrNameLst") && reader.get().getNamespaceURI().equals(Util.P))
					{
						// The array is replaced only when the list closes, so a p:cBhvr without
						// p:attrNameLst keeps the empty default; for example, three p:attrName
						// entries with one empty give an array of two.
						attributes = new Attribute[tmpAttrList.size()];
						
						for (int i = 0; i < attributes.length; i++ )
						{
							attributes[i] = tmpAttrList.get(i);
						}
						
						break;
					}

					reader.get().next();
				}
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cTn") && reader.get().getNamespaceURI().equals(Util.P))
			{				
				// Replaces the default instance, so if several p:cTn children appear only the last
				// is kept.
				commonTimeNodeProperties = new CommonTimeNodeProperties(reader);				
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tgtEl") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Scans p:tgtEl for any of the four target kinds. Each match overwrites target, so
				// if several appear the last one wins, and the loop ends on the p:tgtEl end tag.
				while (true)
				{
					if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("inkTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new InkTarget(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("spTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new ShapeTarget(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sldTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new SlideTarget(reader);
					}
					else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sndTgt") && reader.get().getNamespaceURI().equals(Util.P))
					{
						target = new SoundTarget(reader);
					}

					if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tgtEl") && reader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}

					reader.get().next();
				}
			}

			// The loop ends only at the p:cBhvr end tag, leaving the reader on it for the
			// enclosing parser to step past.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public CommonBehavior clone()
	{		
		CommonBehavior copy = new CommonBehavior();

		// If attributes was set to null, the copy keeps its empty-array default instead.
		if (attributes != null)
		{
			copy.attributes = attributes;
		}

		// The time node and target get clones of their own rather than shared references; enums
		// and strings are immutable and are assigned directly.
		copy.commonTimeNodeProperties = commonTimeNodeProperties.clone();

		if (target != null)
		{
			copy.target = target.clone();
		}

		copy.accumulate = accumulate;
		copy.additive = additive;
		copy.by = by;
		copy.from = from;
		copy.override = override;
		copy.runtimeContext = runtimeContext;
		copy.to = to;
		copy.transform = transform;
		   
		return copy;
	}

	@Override
	public String toString()
	{
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<p:cBhvr");
		
		// Attributes are written in a fixed order: additive, accumulate, xfrmType, from, to, by,
		// rctx, override. The free-text ones are escaped and the enum ones are not.
		if (additive != BehaviorAdditiveType.NONE)
		{
			xmlBuilder.append(" additive=\"" + PresentationEnumUtil.formatBehaviorAdditiveType(additive) + "\"");
		}

		if (accumulate != BehaviorAccumulateType.NONE)
		{
			xmlBuilder.append(" accumulate=\"" + PresentationEnumUtil.formatBehaviorAccumulateType(accumulate) + "\"");
		}

		if (transform != BehaviorTransformType.NONE)
		{
			xmlBuilder.append(" xfrmType=\"" + PresentationEnumUtil.formatBehaviorTransformType(transform) + "\"");
		}

		if (from != null)
		{
			xmlBuilder.append(" from=\"" + Util.encodeEscapeCharacters(from) + "\"");
		}

		if (to != null)
		{
			xmlBuilder.append(" to=\"" + Util.encodeEscapeCharacters(to) + "\"");
		}

		if (by != null)
		{
			xmlBuilder.append(" by=\"" + Util.encodeEscapeCharacters(by) + "\"");
		}

		if (runtimeContext != null)
		{
			xmlBuilder.append(" rctx=\"" + Util.encodeEscapeCharacters(runtimeContext) + "\"");
		}

		if (override != BehaviorOverrideType.NONE)
		{
			xmlBuilder.append(" override=\"" + PresentationEnumUtil.formatBehaviorOverrideType(override) + "\"");
		}

		xmlBuilder.append(">");

		// The time node is rendered first and left out when CommonTimeNodeProperties.isEmptyXml
		// reports its text as empty.
		String ctnText = commonTimeNodeProperties.toString();

		if (!CommonTimeNodeProperties.isEmptyXml(ctnText))
		{
			xmlBuilder.append(ctnText);
		}

		// The target's own XML is wrapped in p:tgtEl here, matching the parser, which looks for
		// targets only inside that element.
		if (target != null)
		{
			xmlBuilder.append("<p:tgtEl>");
			xmlBuilder.append(target.toString());
			xmlBuilder.append("</p:tgtEl>");
		}

		if (attributes != null && attributes.length > 0)
		{
			xmlBuilder.append("<p:attrNameLst>");

			for (int i = 0 ; i < attributes.length; i++ )
			{
				// Attribute names go through formatAttribute without escaping, one p:attrName per
				// array entry, in array order.
				xmlBuilder.append("<p:attrName>" + PresentationEnumUtil.formatAttribute(attributes[i]) + "</p:attrName>");
			}

			xmlBuilder.append("</p:attrNameLst>");
		}
       
		xmlBuilder.append("</p:cBhvr>");

		return xmlBuilder.toString();
	}
	
	public Attribute[] getAttributes()
	{
		return attributes;
	}

	/**
	 * Null is accepted: toString then omits p:attrNameLst, and clone gives the copy an empty
	 * array.
	 */
	public void setAttributes(Attribute[] value)
	{
		this.attributes = value;
	}

	/**
	 * Returns the held instance itself, so changes made through it alter this behavior.
	 */
	public CommonTimeNodeProperties getCommonTimeNodeProperties()
	{
		return commonTimeNodeProperties;
	}

	public Target getTarget()
	{
		return target;
	}

	public void setTarget(Target value)
	{
		this.target = value;
	}

	public BehaviorAccumulateType getAccumulate()
	{
		return accumulate;
	}

	public void setAccumulate(BehaviorAccumulateType value)
	{
		this.accumulate = value;
	}

	public BehaviorAdditiveType getAdditive()
	{
		return additive;
	}

	public void setAdditive(BehaviorAdditiveType value)
	{
		this.additive = value;
	}

	public String getBy()
	{
		return by;
	}

	public void setBy(String value)
	{
		this.by = value;
	}

	public String getFrom()
	{
		return from;
	}

	public void setFrom(String value)
	{
		this.from = value;
	}

	public BehaviorOverrideType getOverride()
	{
		return override;
	}

	public void setOverride(BehaviorOverrideType value)
	{
		this.override = value;
	}

	public String getRuntimeContext()
	{
		return runtimeContext;
	}

	public void setRuntimeContext(String value)
	{
		this.runtimeContext = value;
	}

	public String getTo()
	{
		return to;
	}

	public void setTo(String value)
	{
		this.to = value;
	}

	public BehaviorTransformType getTransform()
	{
		return transform;
	}

	public void setTransform(BehaviorTransformType value)
	{
		this.transform = value;
	}
}
