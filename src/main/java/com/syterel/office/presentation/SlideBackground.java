/*
 * Reads a slide's p:bg element into a black and white mode plus either background properties or a
 * theme style reference, copies it, and writes it back as XML. The reading constructor walks
 * events until the p:bg end tag, handing p:bgPr and p:bgRef start elements to their own classes.
 * toString writes the mode attribute only when it is not NONE, and writes the properties instead
 * of the reference when both were read.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.office.drawing.BlackWhiteMode;
import com.syterel.office.drawing.DrawingEnumUtil;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The background of a slide, p:bg: either its own properties (p:bgPr) or a reference to a
 * background style of the theme (p:bgRef), and a black and white mode.
 */
public class SlideBackground
{
	private BlackWhiteMode blackWhiteMode = BlackWhiteMode.NONE;
	private BackgroundProperties properties;
	private BackgroundStyleReference styleReference;

	public SlideBackground()
	{
	}

	/**
	 * Expects the reader on the p:bg start element and leaves it on its end tag.
	 */
	SlideBackground(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String mode = reader.get().getAttributeValue(null, "bwMode");

		// An absent or empty bwMode attribute leaves the mode at NONE, so toString leaves the
		// attribute out.
		if (mode != null && mode.length() > 0)
		{
			blackWhiteMode = DrawingEnumUtil.parseBlackWhiteMode(mode);
		}

		while (true)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bgPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				properties = new BackgroundProperties(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bgRef") && reader.get().getNamespaceURI().equals(Util.P))
			{
				styleReference = new BackgroundStyleReference(reader);
			}

			// This check runs after the child checks on the same event, so the loop stops only on
			// p:bg's own end tag in the P namespace; any other end tag is passed by with next().
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bg") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public SlideBackground clone()
	{
		SlideBackground copy = new SlideBackground();
		copy.blackWhiteMode = blackWhiteMode;

		if (properties != null)
		{
			try
			{
				copy.properties = (BackgroundProperties) properties.clone();
			}
			catch (CloneNotSupportedException e)
			{
				// The properties' clone declares a checked exception, which is rethrown unchecked
				// so this override declares none.
				throw new IllegalStateException(e);
			}
		}

		if (styleReference != null)
		{
			copy.styleReference = styleReference.clone();
		}

		return copy;
	}

	@Override
	public String toString()
	{
		String xml = "<p:bg" + (blackWhiteMode != BlackWhiteMode.NONE ? " bwMode=\"" + DrawingEnumUtil.parseBlackWhiteMode(blackWhiteMode) + "\"" : "") + ">";

		// Only one child is written: the properties win when both are set, and neither is written
		// when neither was read.
		if (properties != null)
		{
			xml += properties.toString();
		}
		else if (styleReference != null)
		{
			xml += styleReference.toString();
		}

		return xml + "</p:bg>";
	}
}
