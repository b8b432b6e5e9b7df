package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The fade element specifies a fade slide transition.
 *
 */
public class FadeSlideTransition extends Transition
{
	private boolean transitionThroughBlack;

	/**
	 * Default constructor
	 * 
	 */
	public FadeSlideTransition()
	{
		
	}
	
	FadeSlideTransition(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		// A missing or empty thruBlk leaves the flag false, the same as an explicit false.
		String thruBlackString = xmlReader.get().getAttributeValue(null, "thruBlk");
        if (thruBlackString != null && thruBlackString.length() > 0)
        {
            transitionThroughBlack = PresentationEnumUtil.parseBoolean(thruBlackString);
        }

        // The fade element's content is not read. The loop only moves the reader to the closing
        // fade tag.
        while (true)
        {
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("fade") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }
	}

	public FadeSlideTransition clone()
	{
		FadeSlideTransition copy = new FadeSlideTransition();
        copy.transitionThroughBlack = this.transitionThroughBlack;

        return copy;
	}
	
	public String toString()
	{
		String str = "";

        // The attribute is written only when true. An explicit false and an absent attribute
        // produce the same output.
        if (transitionThroughBlack)
        {
            str += " thruBlk=\"1\"";
        }

        return "<p:fade" + str + "/>";
	}
	
	/**
	 * Specifies whether the transition is to black immediately and fade in from black 
	 * rather than transitioning directly to the target slide.
	 * 
	 * @return True if the transition is to black; otherwise false
	 */
    public boolean isTransitionThroughBlack() 
    {
		return transitionThroughBlack;
	}

	/**
	 * Specifies whether the transition is to black immediately and fade in from black 
	 * rather than transitioning directly to the target slide.
	 * 
	 * @param transitionThroughBlack True if the transition is to black; otherwise false
	 */
	public void setTransitionThroughBlack(boolean transitionThroughBlack) 
	{
		this.transitionThroughBlack = transitionThroughBlack;
	}
}
