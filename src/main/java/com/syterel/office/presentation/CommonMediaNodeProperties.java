/*
 * Holds a p:cMediaNode's mute, numSld, showWhenStopped and vol settings, plus a time node and an
 * optional target. Parsing reads the four attributes from the current start tag, then walks child
 * events for p:cTn and the target inside p:tgtEl until the p:cMediaNode end tag. The value -1 in
 * numberOfSlides and volume marks an absent attribute, and toString omits it. isEmptyNode checks
 * for the bare element with nothing in it.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class CommonMediaNodeProperties
{
	private CommonTimeNodeProperties commonTimeNodeProperties = new CommonTimeNodeProperties();
	private Target target;
	private boolean mute;
	/**
	 * -1 means numSld was absent; any value of 0 or more is written back.
	 */
	private long numberOfSlides = -1;
	private boolean showWhenStopped = true;
	/**
	 * -1.0 means vol was absent; otherwise it holds the file value divided by 1000.
	 */
	private double volume = -1.0;

	public CommonMediaNodeProperties()
	{

	}

	CommonMediaNodeProperties(InternalXMLStreamReader reader) throws XMLStreamException  
	{		
		parseElements(reader);
	}

	private void parseElements(InternalXMLStreamReader reader) throws XMLStreamException  
	{
		String muteText = reader.get().getAttributeValue(null, "mute");
		String numSldText = reader.get().getAttributeValue(null, "numSld");
		String showWhenStoppedText = reader.get().getAttributeValue(null, "showWhenStopped");
		String volText = reader.get().getAttributeValue(null, "vol");

		if (muteText != null && muteText.length() > 0)
		{
			mute = PresentationEnumUtil.parseBoolean(muteText);
		}

		if (numSldText != null && numSldText.length() > 0)
		{
			// A non-integer numSld makes Integer.parseInt throw NumberFormatException, which is
			// not caught here and leaves the constructor.
			numberOfSlides = Integer.parseInt(numSldText);
		}

		if (showWhenStoppedText != null && showWhenStoppedText.length() > 0)
		{
			showWhenStopped = PresentationEnumUtil.parseBoolean(showWhenStoppedText);
		}

		if (volText != null && volText.length() > 0)
		{
			// The file value is divided by 1000 and stored as a double, so vol="80000" gives 80.0;
			// a non-integer value throws NumberFormatException.
			volume = Integer.parseInt(volText) / 1000;
		}

		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cTn") && reader.get().getNamespaceURI().equals(Util.P))
			{				
				commonTimeNodeProperties = new CommonTimeNodeProperties(reader);				
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tgtEl") && reader.get().getNamespaceURI().equals(Util.P))
			{
				// Same target scan as in CommonBehavior: each recognised target element replaces
				// target, and the loop stops on the p:tgtEl end tag.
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

			// The reader is left on the p:cMediaNode end tag.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cMediaNode") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public CommonMediaNodeProperties clone()
	{		
		CommonMediaNodeProperties copy = new CommonMediaNodeProperties();
		// The time node is cloned unconditionally because it starts non-null and has no setter;
		// the target is cloned only when present.
		copy.commonTimeNodeProperties = commonTimeNodeProperties.clone();

		if (target != null)
		{
			copy.target = target.clone();
		}

		copy.mute = mute;
		copy.numberOfSlides = numberOfSlides;
		copy.showWhenStopped = showWhenStopped;
		copy.volume = volume;
		   
		return copy;
	}

	@Override
	public String toString()
	{
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<p:cMediaNode");

		// mute is written only when true and showWhenStopped only when false, so a default value
		// is left out and read back as the default.
		if (mute)
		{
			xmlBuilder.append(" mute=\"1\"");
		}

		// 0 is a valid count and is written; only the -1 sentinel is skipped.
		if (numberOfSlides > -1L)
		{
			xmlBuilder.append(" numSld=\"" + numberOfSlides + "\"");
		}

		if (!showWhenStopped)
		{
			xmlBuilder.append(" showWhenStopped=\"0\"");
		}

		// Writes vol only for values above -1.0 and up to 100, scaled back by 1000, so 80.0
		// becomes vol="80000", while -1.0 or 150.0 leave the attribute out.
		if (volume > -1.0 && volume <= 100)
		{
			xmlBuilder.append(" vol=\"" + ((int)(volume * 1000)) + "\"");
		}

		xmlBuilder.append(">");

		// The time node is left out when isEmptyXml reports its text as empty; the target is
		// wrapped in p:tgtEl, as the parser expects.
		String ctnText = commonTimeNodeProperties.toString();

		if (!CommonTimeNodeProperties.isEmptyXml(ctnText))
		{
			xmlBuilder.append(ctnText);
		}

		if (target != null)
		{
			xmlBuilder.append("<p:tgtEl>");
			xmlBuilder.append(target.toString());
			xmlBuilder.append("</p:tgtEl>");
		}

		xmlBuilder.append("</p:cMediaNode>");

		return xmlBuilder.toString();
	}

	/**
	 * True only for the exact text of a node with no attributes and no children. toString produces
	 * this when every field is at its default, the time node counts as empty and there is no
	 * target.
	 */
	static boolean isEmptyNode(String xml)
	{
		if (xml.equals("<p:cMediaNode></p:cMediaNode>"))
		{
			return true;
		}

		return false;
	}
	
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

	public boolean isMute()
	{
		return mute;
	}

	public void setMute(boolean value)
	{
		this.mute = value;
	}

	public long getNumberOfSlides()
	{
		return numberOfSlides;
	}

	public void setNumberOfSlides(long value)
	{
		this.numberOfSlides = value;
	}

	public boolean isShowWhenStopped()
	{
		return showWhenStopped;
	}

	public void setShowWhenStopped(boolean value)
	{
		this.showWhenStopped = value;
	}

	public double getVolume()
	{
		return volume;
	}

	public void setVolume(double value)
	{
		this.volume = value;
	}
}
