/*
 * Wipe transition with an optional side direction. The reader constructor maps the dir attribute
 * through PresentationEnumUtil and steps the reader to the matching p:wipe end tag. toString
 * writes dir only when a direction is set, and clone copies the enum.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
* Specifies Wipe Slide Transition.
*/
public class WipeSlideTransition extends Transition
{
    /**
     * NONE marks an absent dir attribute and keeps it off the output.
     */
    private TransitionSideDirection direction = TransitionSideDirection.NONE;
    
    public WipeSlideTransition()
    {
        
    }

    WipeSlideTransition(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String directionString = reader.get().getAttributeValue(null, "dir");

        if (directionString != null && directionString.length() > 0)
        {
            // An absent or empty dir leaves direction at NONE; any other text is handed to the
            // enum parser as is.
            direction = PresentationEnumUtil.parseTransitionSideDirection(directionString);
        }

        // Leaves the reader on the wipe end tag in the presentation namespace; anything inside the
        // element is passed over unread.
        while (!reader.get().isEndElement() || reader.get().getLocalName() == null || reader.get().getNamespaceURI() == null || !reader.get().getLocalName().equals("wipe") || !reader.get().getNamespaceURI().equals(Util.P))
        {
            reader.get().next();
        }
    }

    public WipeSlideTransition clone()
    {
        WipeSlideTransition newWipeSlideTransition = new WipeSlideTransition();
        newWipeSlideTransition.direction = direction;
        return newWipeSlideTransition;
    }

    public String toString()
    {
        String result = "<p:wipe";

        // Example: NONE gives <p:wipe/>, and any other value adds dir with the text from
        // formatTransitionSideDirection.
        if (direction != TransitionSideDirection.NONE)
        {
            result += " dir=\"" + PresentationEnumUtil.formatTransitionSideDirection(direction) + "\"";
        }

        result += "/>";

        return result;
    }

    public TransitionSideDirection getDirection()
    {
        return direction;
    }

    public void setDirection(TransitionSideDirection direction)
    {
        this.direction = direction;
    }
}
