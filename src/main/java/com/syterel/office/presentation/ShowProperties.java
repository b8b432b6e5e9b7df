/*
 * Holds p:showPr settings: four boolean flags taken from attributes, plus an optional show mode,
 * slide list and pen color taken from children. Parsing reads the attributes first, while the
 * reader sits on the start element, then walks to the p:showPr end element and dispatches each
 * recognized child to its constructor. toString writes only non-default flags and present
 * children. isEmptyElement recognizes the output of an all-default instance so that it can be
 * dropped. clone copies the flags and deep-copies the children.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class ShowProperties
{
	private boolean loop;
	/**
	 * showAnimation and useTimings default to true and the other two flags to false; toString
	 * leaves out exactly these defaults.
	 */
	private boolean showAnimation = true;
	private boolean showNarration;
	private boolean useTimings = true;
	/**
	 * Set from a present, browse or kiosk child; the last one read wins.
	 */
	private ShowMode showMode;
	/**
	 * Set from a sldAll, sldRg or custShow child; the last one read wins.
	 */
	private SlideList slideList;
	private PenColor penColor;
		
	/**
	 * Constructs an ShowProperties.
	 * 
	 */
	public ShowProperties()
	{		
	}
	
	/**
	 * The reader must be on the p:showPr start element, because readElements takes the attributes
	 * from the current event.
	 */
	ShowProperties(InternalXMLStreamReader reader) throws XMLStreamException
	{
		readElements(reader);
	}

	private void readElements(InternalXMLStreamReader reader) throws XMLStreamException
	{
		String loop = reader.get().getAttributeValue(null, "loop");
		String showNarration = reader.get().getAttributeValue(null, "showNarration");
		String showAnimation = reader.get().getAttributeValue(null, "showAnimation");
		String useTimings = reader.get().getAttributeValue(null, "useTimings");

		// A missing or empty attribute leaves the flag at its default: false for loop and
		// showNarration, true for showAnimation and useTimings.
		if (loop != null && loop.length() > 0)
		{
			this.loop = PresentationEnumUtil.parseBoolean(loop);
		}

		if (showNarration != null && showNarration.length() > 0)
		{
			this.showNarration = PresentationEnumUtil.parseBoolean(showNarration);
		}

		if (showAnimation != null && showAnimation.length() > 0)
		{
			this.showAnimation = PresentationEnumUtil.parseBoolean(showAnimation);
		}

		if (useTimings != null && useTimings.length() > 0)
		{
			this.useTimings = PresentationEnumUtil.parseBoolean(useTimings);
		}
		
		// The loop begins on the start element itself, which matches no branch, and the reader
		// ends on the p:showPr end element for the caller to move past.
		do
		{
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sldAll") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.slideList = new AllSlides(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sldRg") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.slideList = new SlideRange(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("custShow") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.slideList = new CustomShow(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("present") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.showMode = new PresenterSlideShowMode(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("browse") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.showMode = new BrowseSlideShowMode(reader);
			}
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("kiosk") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.showMode = new KioskSlideShowMode(reader);
			}						
			else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("penClr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				this.penColor = new PenColor(reader);
			}			
										
			// This end check also runs right after a child constructor returns, on the event that
			// constructor left current.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("showPr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();		
		}
		while(true);
	}
	
	/**
	 * Flags are copied by value and children through their own clone; null children stay null.
	 */
	public ShowProperties clone()
	{
		ShowProperties copy = new ShowProperties();
		
		copy.loop = this.loop;
		copy.showAnimation = this.showAnimation;
		copy.showNarration = this.showNarration;
		copy.useTimings = this.useTimings;
		
		if(this.showMode != null)
		{
			copy.showMode = this.showMode.clone();
		}
		
		if(this.slideList != null)
		{
			copy.slideList = this.slideList.clone();
		}
		
		if(this.penColor != null)
		{
			copy.penColor = this.penColor.clone();
		}
		
		return copy;
	}
	
	/**
	 * Only flags that differ from their defaults are written: loop and showNarration as "1",
	 * showAnimation and useTimings as "0", so a default value and an absent one serialize the same way.
	 */
	public String toString()
	{
		String result = "";
		
		if(this.loop)
		{
			result += " loop=\"1\"";
		}
		
		if(!this.showAnimation)
		{
			result += " showAnimation=\"0\"";
		}
		
		if(this.showNarration)
		{
			result += " showNarration=\"1\"";
		}
		
		if(!this.useTimings)
		{
			result += " useTimings=\"0\"";
		}
		
		// The attributes are gathered first and then wrapped into the opening tag. For example,
		// loop true with useTimings false gives <p:showPr loop="1" useTimings="0">.
		result = "<p:showPr" + result + ">";
		
		// Children are always written in the order show mode, slide list, pen color, whatever
		// order they were read in.
		if(this.showMode != null)
		{
			result += showMode.toString();
		}
		
		if(this.slideList != null)
		{
			result += slideList.toString();
		}
		
		if(this.penColor != null)
		{
			result += penColor.toString();
		}
		
		result += "</p:showPr>";
		
		return result;
	}

	/**
	 * True only for the exact output of a ShowProperties with every flag at its default and no children,
	 * which lets the caller drop the element.
	 */
	static boolean isEmptyElement(String xml)
	{
		// The comparison is exact, so a null argument throws NullPointerException, and any extra
		// attribute or whitespace makes the result false.
		if (xml.equals("<p:showPr></p:showPr>"))
		{
			return true;
		}

		return false;
	}			
	
	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean isShowAnimation() {
		return showAnimation;
	}

	public void setShowAnimation(boolean showAnimation) {
		this.showAnimation = showAnimation;
	}

	public boolean isShowNarration() {
		return showNarration;
	}

	public void setShowNarration(boolean showNarration) {
		this.showNarration = showNarration;
	}

	public boolean useTimings() {
		return useTimings;
	}

	public void setUseTimings(boolean useTimings) {
		this.useTimings = useTimings;
	}

	public ShowMode getShowMode() {
		return showMode;
	}

	public void setShowMode(ShowMode showMode) {
		this.showMode = showMode;
	}

	public SlideList getSlideList() {
		return slideList;
	}

	public void setSlideList(SlideList slideList) {
		this.slideList = slideList;
	}

	public PenColor getPenColor() {
		return penColor;
	}

	public void setPenColor(PenColor penColor) {
		this.penColor = penColor;
	}
}
