/*
 * Wraps one integer animation value read from the val attribute of a p:intVal element.
 * Integer.MIN_VALUE stands for unset, so toString drops the attribute in that case, and that one
 * value can never be written.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class IntegerValue implements ITimeAnimationValue
{
    private int value = Integer.MIN_VALUE;

    public IntegerValue()
    {
    }

    IntegerValue(InternalXMLStreamReader reader) throws XMLStreamException
    {
        parseIntegerValue(reader);
    }

    private void parseIntegerValue(InternalXMLStreamReader reader) throws XMLStreamException
    {
        String val = reader.get().getAttributeValue(null, "val");

        if (val != null && val.length() > 0)
        {
            // Example: val="-5" stores -5, and toString then builds <p:intVal val="-5" />.
            // Non-numeric text makes Integer.parseInt throw NumberFormatException.
            value = Integer.parseInt(val);
        }

        // Advances until the closing p:intVal event, ignoring anything in between.
        while (true)
        {
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && 
                    reader.get().getLocalName().equals("intVal") && reader.get().getNamespaceURI().equals(Util.P))
            {
                return;
            }

            reader.get().next();
        }
    }

    @Override
    public IntegerValue clone()
    {
        IntegerValue copy = new IntegerValue();

        copy.value = this.value;

        return copy;
    }

    @Override
    public String toString()
    {
        String str = "";

        if (value > Integer.MIN_VALUE)
        {
            str = str + " val=\"" + value + "\"";
        }

        return "<p:intVal" + str + " />";
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
}
