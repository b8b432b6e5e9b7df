/*
 * Holds the presentation-level property parts and converts them between XML bytes and an XML
 * string. The byte constructor scans the whole document once and replaces the matching part for
 * each recognized child element. toString writes the parts back under a p:presentationPr root and
 * leaves out parts that serialize as empty. copy builds a deep copy from each part's clone, and
 * clone delegates to it. The parts other than the recently used colors start as default instances,
 * so a document without them still yields objects to read and write.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;

final class PresentationProperties
{
	private HtmlPublishingProperties htmlPublishingProperties = new HtmlPublishingProperties();
	private WebProperties webProperties = new WebProperties();
	private PrintingProperties printingProperties = new PrintingProperties();
	private ShowProperties showProperties = new ShowProperties();
	/**
	 * Stays null until a clrMru element is parsed or the setter is called; toString writes nothing
	 * for it while it is null.
	 */
	private MostRecentUsedColors mostRecentUsedColors;

	public Object clone() throws CloneNotSupportedException 
	{
		return copy();
	}

	PresentationProperties()
	{

	}

	PresentationProperties(byte[] data) throws XMLStreamException
	{
		parse(data);
	}

	/**
	 * Acts only on start elements in the Util.P namespace named htmlPubPr, webPr, prnPr, showPr or
	 * clrMru, and skips every other event. If an element appears twice, the later one replaces the
	 * earlier part. A part whose element never appears keeps its default instance, or null for the
	 * colors.
	 */
	private void parse(byte[] data) throws XMLStreamException
	{
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		InternalXMLStreamReader reader = new InternalXMLStreamReader(stream);

		// hasNext is tested before next, so the loop ends when the stream runs out instead of
		// reading past it; each pass advances exactly one event before the checks below.
		while (reader.get().hasNext() && reader.get().next() > 0)
		{	 	
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("htmlPubPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.htmlPublishingProperties = new HtmlPublishingProperties(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("webPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.webProperties = new WebProperties(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("prnPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.printingProperties = new PrintingProperties(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("showPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.showProperties = new ShowProperties(reader);
			}	
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null &&  reader.get().getLocalName().equals("clrMru") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.mostRecentUsedColors = new MostRecentUsedColors(reader);
			}
		}
	}

	public final PresentationProperties copy()
	{
		// The new instance already holds default parts, so a null part in this object leaves the
		// copy with a default instead of null; the colors are the exception and stay null.
		PresentationProperties copy = new PresentationProperties();

		if (this.htmlPublishingProperties != null)
		{
			copy.htmlPublishingProperties = this.htmlPublishingProperties.clone();
		}
		
		if (this.webProperties != null)
		{
			copy.webProperties = this.webProperties.clone();
		}
		
		if (this.printingProperties != null)
		{
			copy.printingProperties = this.printingProperties.clone();
		}
		
		if (this.showProperties != null)
		{
			copy.showProperties = this.showProperties.clone();
		}
		
		if (this.mostRecentUsedColors != null)
		{
			copy.mostRecentUsedColors = this.mostRecentUsedColors.clone();
		}
		
		return copy;
	}

	public final String toString()
	{
		// Children are appended in a fixed order: HTML publishing, web, printing, show, then
		// recently used colors.
		String s = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
		s +="<p:presentationPr xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">";

		// Each part is serialized first and then tested with its own class's static empty check,
		// so a part with nothing set adds no element.
		String htmlPublishingProperties = this.htmlPublishingProperties.toString();
		
		if (!HtmlPublishingProperties.isEmptyHtmlPublishingProperties(htmlPublishingProperties))
		{
			s += htmlPublishingProperties;
		}
		
		String webProperties = this.webProperties.toString();
		
		if (!WebProperties.isEmptyElement(webProperties))
		{
			s += webProperties;
		}
		
		String printingProperties = this.printingProperties.toString();
		
		if (!PrintingProperties.isEmptyElement(printingProperties))
		{
			s += printingProperties;
		}
		
		String showProperties = this.showProperties.toString();
		
		if (!ShowProperties.isEmptyElement(showProperties))
		{
			s += showProperties;
		}
		
		if (mostRecentUsedColors != null)
		{
			s += mostRecentUsedColors.toString();
		}
		
		s += "</p:presentationPr>";

		return s;
	}	
	
	/**
	 * The getters return the live parts, so changes made through them show up in later toString
	 * and copy calls.
	 */
	final HtmlPublishingProperties getHtmlPublishingProperties()
	{
		return this.htmlPublishingProperties;
	}
	
	final WebProperties getWebProperties()
	{
		return this.webProperties;
	}
	
	final PrintingProperties getPrintingProperties()
	{
		return this.printingProperties;
	}
	
	final ShowProperties getShowProperties()
	{
		return this.showProperties;
	}
	
	public final MostRecentUsedColors getMostRecentUsedColors()
	{
		return this.mostRecentUsedColors;
	}
	
	/**
	 * Passing null removes the clrMru element from the toString output.
	 */
	public final void setMostRecentUsedColors(MostRecentUsedColors colors)
	{
		this.mostRecentUsedColors = colors;
	}
}
