/*
 * Reads and writes the excl time container, which here holds only a set of common time node
 * properties. The reader constructor walks the stream from the excl start, handing any cTn start
 * element to CommonTimeNodeProperties, and stops on the matching excl end tag. toString wraps the
 * properties' XML in excl tags, and clone deep-copies them.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The excl element represents an exclusive time container.
 *
 */
public class Exclusive extends TimeNode
{
	private CommonTimeNodeProperties commonTimeNodeProperties = new CommonTimeNodeProperties();
	
	/**
	 * Default constructor
	 * 
	 */
	public Exclusive()
	{
		
	}
	
	Exclusive(InternalXMLStreamReader xmlReader) throws XMLStreamException
	{
		while (true)
        {
			if (xmlReader.get().isStartElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("cTn") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                // The nested parser consumes the cTn element, and the loop then carries on from
                // wherever that parser leaves the reader.
                this.commonTimeNodeProperties = new CommonTimeNodeProperties(xmlReader);
            }
            
            // Breaking on the excl end tag, before calling next(), leaves the reader on that tag
            // for the caller.
            if (xmlReader.get().isEndElement() && xmlReader.get().getLocalName() != null && xmlReader.get().getNamespaceURI() != null && xmlReader.get().getLocalName().equals("excl") && xmlReader.get().getNamespaceURI().equals(Util.PRESENTATION_NAMESPACE))
            {
                break;
            }

            xmlReader.get().next();
        }
	}
	
	public Exclusive clone()
	{
		Exclusive copy = new Exclusive();
        // The properties are cloned rather than shared, so changing the copy's properties leaves
        // the original unchanged.
        copy.commonTimeNodeProperties = this.commonTimeNodeProperties.clone();

        return copy;
	}
	
	public String toString()
	{
		String str = commonTimeNodeProperties.toString();

        // When isEmptyXml reports the properties XML as empty, it is dropped and the result is
        // just "<p:excl></p:excl>".
        if (!CommonTimeNodeProperties.isEmptyXml(str))
        {
            str = "<p:excl>" + str;
        }
        else
        {
            str = "<p:excl>";
        }

        str += "</p:excl>";
        
        return str;
	}
	
	/**
	 * Common time node properties
	 */
	public CommonTimeNodeProperties getCommonTimeNodeProperties() 
	{
		return this.commonTimeNodeProperties;
	}
}
