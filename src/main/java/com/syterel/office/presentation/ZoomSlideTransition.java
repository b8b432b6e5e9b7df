/*
 * Zoom transition with an optional in or out direction. The reader constructor maps the dir
 * attribute through PresentationEnumUtil and steps the reader to the matching p:zoom end tag.
 * toString writes dir only when a direction is set, and clone copies the enum.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
* Specifies Zoom Slide Transition.
*/
public class ZoomSlideTransition extends Transition
{
    /**
     * NONE marks an absent dir attribute and keeps it off the output.
     */
    private TransitionInOutDirection direction = TransitionInOutDirection.NONE;

    public ZoomSlideTransition()
    {
        
    }

    ZoomSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String directionString = reader.get().getAttributeValue(null, "dir");

        if (directionString != null && directionString.length() > 0)
        {
            // An absent or empty dir leaves direction at NONE; any other text is handed to the
            // enum parser as is.
            direction = PresentationEnumUtil.parseTransitionInOutDirection(directionString);
        }

        // Leaves the reader on the zoom end tag in the presentation namespace; anything inside the
        // element is passed over unread.
        while (!reader.get().isEndElement() || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null || !reader.get().getLocalName().equals("zoom") || !reader.get().getNamespaceURI().equals(Util.P))
        {
            reader.get().next();
        }
    }

    public ZoomSlideTransition clone()
    {
        ZoomSlideTransition newZoomSlideTransition = new ZoomSlideTransition();
        newZoomSlideTransition.direction = direction;
        return newZoomSlideTransition;
    }

    public String toString()
    {
        String result = "<p:zoom";

        // Example: NONE gives <p:zoom/>, and any other value adds dir with the text from
        // formatTransitionInOutDirection.
        if (direction != TransitionInOutDirection.NONE)
        {
            result += " dir=\"" + PresentationEnumUtil.formatTransitionInOutDirection(direction) + "\"";
        }

        result += "/>";

        return result;
    }

    public TransitionInOutDirection getDirection()
    {
        return direction;
    }

    public void setDirection(TransitionInOutDirection direction)
    {
        this.direction = direction;
    }

}
