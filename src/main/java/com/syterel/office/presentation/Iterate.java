/*
 * Describes how an animation steps through its target: a direction flag, a unit type from
 * IterateType and an optional time interval. Parsing reads the backwards and type attributes, then
 * walks to the closing p:iterate. Along the way it builds a TimeAbsolute for p:tmAbs or a
 * TimePercentage for p:tmPct. toString writes type only when it is not NONE, and backwards only
 * when true, followed by the interval if present.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class Iterate
{
    /**
     * Defaults are false and NONE, both of which toString treats as absent.
     */
    private boolean backwards;
    private IterateType type = IterateType.NONE;
    private IterateTimeInterval timeInterval;

    public Iterate()
    {
    }

    Iterate(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parseIterate(reader);
    }

    private void parseIterate(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String backwards = reader.get().getAttributeValue(null, "backwards");
        String type = reader.get().getAttributeValue(null, "type");

        if (backwards != null && backwards.length() > 0)
        {
            this.backwards = PresentationEnumUtil.parseBoolean(backwards);
        }

        if (type != null && type.length() > 0)
        {
            this.type = PresentationEnumUtil.parseIterateType(type);
        }

        while (true)
        {
            // Only one interval is kept. If both p:tmAbs and p:tmPct appear, whichever comes last
            // wins.
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("tmAbs") && reader.get().getNamespaceURI().equals(Util.P))
            {
                timeInterval = new TimeAbsolute(reader);
            }
            else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("tmPct") && reader.get().getNamespaceURI().equals(Util.P))
            {
                timeInterval = new TimePercentage(reader);
            }

            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("iterate") && reader.get().getNamespaceURI().equals(Util.P))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public Iterate clone()
    {
        // The interval is deep-copied through its own clone, while the flag and the enum are
        // copied by value.
        Iterate copy = new Iterate();

        if (this.timeInterval != null)
        {
            copy.timeInterval = this.timeInterval.clone();
        }

        copy.backwards = this.backwards;
        copy.type = this.type;

        return copy;
    }

    @Override
    public String toString()
    {
        String str = "";

        if (type != IterateType.NONE)
        {
            str = str + " type=\"" + PresentationEnumUtil.formatIterateType(type) + "\"";
        }

        if (backwards)
        {
            str = str + " backwards=\"1\"";
        }

        // The element always gets open and close tags, even with no interval, so a default Iterate
        // writes <p:iterate></p:iterate>.
        String tags = "<p:iterate" + str + ">";

        if (timeInterval != null)
        {
            tags = tags + timeInterval.toString();
        }

        tags = tags + "</p:iterate>";

        return tags;
    }

    public IterateTimeInterval getTimeInterval()
    {
        return timeInterval;
    }

    public void setTimeInterval(IterateTimeInterval value)
    {
        timeInterval = value;
    }

    public boolean isBackwards()
    {
        return backwards;
    }

    public void setBackwards(boolean value)
    {
        backwards = value;
    }

    public IterateType getType()
    {
        return type;
    }

    public void setType(IterateType value)
    {
        type = value;
    }
}
