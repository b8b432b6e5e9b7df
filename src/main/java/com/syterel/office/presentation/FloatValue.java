/*
 * Holds one double taken from the val attribute of a fltVal element and writes it back as a
 * self-closing fltVal element. The reader constructor reads the attribute and then advances to the
 * fltVal end tag, so the caller resumes after it.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The fltVal element represents a floating point value.
 * 
 */
public class FloatValue implements ITimeAnimationValue
{
	/**
	 * -2147483648.0 (Integer.MIN_VALUE as a double) means "no value": toString writes val only for
	 * values above it.
	 */
	private double value = -2147483648.0;

	/**
	 * Default constructor
	 * 
	 */
	public FloatValue()
	{
		
	}

	FloatValue(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		parseXml(xmlReader);
	}

	private void parseXml(InternalXMLStreamReader xmlReader) throws XMLStreamException 
	{
		String valueString = xmlReader.get().getAttributeValue(null, "val");
		if (valueString != null && valueString.length() > 0)
        {
            // Double.parseDouble throws NumberFormatException on non-numeric text, so a bad val
            // aborts parsing.
            this.value = Double.parseDouble(valueString);
        }

        while (true)
        {
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("fltVal") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }		
	}

	public FloatValue clone()
	{
		FloatValue copy = new FloatValue();
        copy.value = this.value;

        return copy;
	}

	public String toString()
	{
		String str = "";

        // A value of 0.5 gives <p:fltVal val="0.5" />. Java double formatting writes a whole
        // number such as 2 as "2.0" and large values in exponent form.
        if (value > -2147483648.0)
        {
            str = " val=\"" + value + "\"";
        }

        return "<p:fltVal" + str + " />";
	}

	/**
	 * Specifies the floating point value.
	 * 
	 * @return the floating point value
	 */
	public double getValue() 
	{
		return value;
	}

	/**
	 * Specifies the floating point value.
	 * 
	 * @param value the floating point value
	 */
	public void setValue(double value) 
	{
		this.value = value;
	}
}
