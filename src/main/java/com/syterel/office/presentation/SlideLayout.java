/*
 * Reads a p:sldLayout part from its bytes with a streaming reader. Root attributes go into fields,
 * and each known child element is handed to its own class. clone makes a deep copy, and toString
 * writes the part back. toString also replaces relationship with an empty one, which
 * Presentation.save then fills with the read and registered items, so getRelationship is
 * meaningful only after toString.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;

/**
 * One slide layout part, p:sldLayout: the placeholders and content that slides using it start
 * from, with its type and display flags. The relationship is rebuilt on write, as for Slide.
 */
public class SlideLayout
{
	private ColorMappingOverride colorMappingOverride;
	private CommonSlideData commonSlideData;
	private SlideTransition transition;
	private SlideTiming timing;
	private HeaderFooter headerFooter;
	/**
	 * NONE means no type attribute was read and none is written.
	 */
	private SlideLayoutType type = SlideLayoutType.NONE;
	private String matchingName;
	private boolean preserve;
	private boolean userDrawn;
	/**
	 * Both default to true when the attribute is absent and are written only when false.
	 */
	private boolean showMasterShapes = true;
	private boolean showMasterPlaceholderAnimations = true;
	/**
	 * Replaced by each toString; a clone starts with a fresh empty one.
	 */
	private Relationship relationship = new Relationship();

	/**
	 * Creates an empty layout; clone starts from it.
	 */
	public SlideLayout()
	{
	}

	/**
	 * Package-private: Presentation opens layouts from their part bytes and read relationships.
	 */
	SlideLayout(byte[] document, Relationship relationship) throws XMLStreamException
	{
		InternalXMLStreamReader reader = new InternalXMLStreamReader(new ByteArrayInputStream(document), relationship);

		// Elements are matched by local name in the p namespace, with nulls checked first. A later
		// element of the same name replaces the earlier field.
		while (reader.get().hasNext() && reader.get().next() > 0)
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sldLayout") && reader.get().getNamespaceURI().equals(Util.P))
			{
				String typeString = reader.get().getAttributeValue(null, "type");
				String preserveString = reader.get().getAttributeValue(null, "preserve");
				String userDrawnString = reader.get().getAttributeValue(null, "userDrawn");
				String showMasterSp = reader.get().getAttributeValue(null, "showMasterSp");
				String showMasterPhAnim = reader.get().getAttributeValue(null, "showMasterPhAnim");

				matchingName = reader.get().getAttributeValue(null, "matchingName");

				// An empty type attribute keeps NONE.
				if (typeString != null && typeString.length() > 0)
				{
					type = PresentationEnumUtil.parseSlideLayoutType(typeString);
				}

				preserve = PresentationEnumUtil.parseBoolean(preserveString);
				userDrawn = PresentationEnumUtil.parseBoolean(userDrawnString);
				// An absent showMasterSp or showMasterPhAnim counts as true.
				showMasterShapes = showMasterSp == null || PresentationEnumUtil.parseBoolean(showMasterSp);
				showMasterPlaceholderAnimations = showMasterPhAnim == null || PresentationEnumUtil.parseBoolean(showMasterPhAnim);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cSld") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonSlideData = new CommonSlideData(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("clrMapOvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				colorMappingOverride = new ColorMappingOverride(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("transition") && reader.get().getNamespaceURI().equals(Util.P))
			{
				transition = new SlideTransition(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("timing") && reader.get().getNamespaceURI().equals(Util.P))
			{
				timing = new SlideTiming(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("hf") && reader.get().getNamespaceURI().equals(Util.P))
			{
				headerFooter = new HeaderFooter(reader);
			}
		}
	}

	/**
	 * Each child is cloned, and the flags and names are copied. The relationship is not copied,
	 * since toString rebuilds it.
	 */
	public SlideLayout clone()
	{
		SlideLayout copy = new SlideLayout();

		if (colorMappingOverride != null)
		{
			copy.colorMappingOverride = colorMappingOverride.clone();
		}

		if (commonSlideData != null)
		{
			copy.commonSlideData = commonSlideData.clone();
		}

		if (transition != null)
		{
			copy.transition = transition.clone();
		}

		if (timing != null)
		{
			copy.timing = timing.clone();
		}

		if (headerFooter != null)
		{
			copy.headerFooter = headerFooter.clone();
		}

		copy.type = type;
		copy.matchingName = matchingName;
		copy.preserve = preserve;
		copy.userDrawn = userDrawn;
		copy.showMasterShapes = showMasterShapes;
		copy.showMasterPlaceholderAnimations = showMasterPlaceholderAnimations;

		return copy;
	}

	/**
	 * Writes the complete part; children in schema order cSld, clrMapOvr, transition, timing, hf.
	 */
	@Override
	public String toString()
	{
		// Without this reset, a later save would reuse the relationship that the previous save
		// filled.
		relationship = new Relationship();

		String attributes = "";

		// Attributes go in a fixed order, each only when it differs from its default; for example,
		// preserve false writes nothing.
		if (matchingName != null)
		{
			attributes += " matchingName=\"" + Util.encodeEscapeCharacters(matchingName) + "\"";
		}

		if (type != SlideLayoutType.NONE)
		{
			attributes += " type=\"" + PresentationEnumUtil.formatSlideLayoutType(type) + "\"";
		}

		if (preserve)
		{
			attributes += " preserve=\"1\"";
		}

		if (userDrawn)
		{
			attributes += " userDrawn=\"1\"";
		}

		if (!showMasterShapes)
		{
			attributes += " showMasterSp=\"0\"";
		}

		if (!showMasterPlaceholderAnimations)
		{
			attributes += " showMasterPhAnim=\"0\"";
		}

		// The declaration is written here, so Presentation does not prefix this part.
		String result = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
		// Only the a, r and p namespaces are declared, whatever the read part declared.
		result += "<p:sldLayout xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"" + attributes + ">";

		if (commonSlideData != null)
		{
			result += commonSlideData.toString();
		}

		if (colorMappingOverride != null)
		{
			result += colorMappingOverride.toString();
		}

		if (transition != null)
		{
			result += transition.toString();
		}

		if (timing != null)
		{
			result += timing.toString();
		}

		if (headerFooter != null)
		{
			result += headerFooter.toString();
		}

		return result + "</p:sldLayout>";
	}

	/**
	 * Returns the relationship built by the last toString call.
	 */
	public Relationship getRelationship()
	{
		return relationship;
	}
}
