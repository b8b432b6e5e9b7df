/*
 * Models a slide target element that carries no data: reading just advances to its sldTgt end tag,
 * clone returns a new empty instance, and toString always gives the self-closing element.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SlideTarget extends Target {
		
	public SlideTarget()
	{
		
	}
	
	SlideTarget(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sldTgt") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}

	}

	@Override
	public SlideTarget clone()
    {
		return new SlideTarget();
    }
	
	@Override
	public String toString()
	{
		return "<p:sldTgt/>";
	}
}
