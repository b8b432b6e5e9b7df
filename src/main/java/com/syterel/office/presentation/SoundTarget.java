/*
 * Represents p:sndTgt as a Target with no data: parsing skips events up to the closing tag, and
 * toString always writes the self-closing element.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class SoundTarget extends Target 
{
	public SoundTarget()
	{

	}

	/**
	 * The reader is left on the closing p:sndTgt, and nothing inside is kept.
	 */
	SoundTarget(InternalXMLStreamReader reader) throws XMLStreamException
	{
		while(true)
		{
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("sndTgt") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public SoundTarget clone()
	{
		return new SoundTarget();
	}

	@Override
	public String toString() 
	{
		return "<p:sndTgt/>";
	}
}
