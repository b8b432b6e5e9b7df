/*
 * Holds the val attribute of a p:strVal element as an animation value: it reads it, skips to the
 * end tag and writes it back escaped.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class StringValue implements ITimeAnimationValue
{
	private String value;

	public StringValue()
	{
		
	}
	
	StringValue(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parse(reader);
	}
	
	private void parse(InternalXMLStreamReader reader) throws XMLStreamException
	{
		// Null when val is absent; toString then writes <p:strVal /> with no attribute.
		value = reader.get().getAttributeValue(null, "val");
		
		while(true)
		{
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("strVal") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}
	
	@Override
	public StringValue clone()
	{
		StringValue copy = new StringValue();
		copy.value = value;
		return copy;
	}
	
	@Override
	public String toString()
	{
		String text = "<p:strVal";
  	  
  	  // An empty string is not null, so it is written as val=""; any other text passes through
  	  // Util.encodeEscapeCharacters first.
  	  if (value != null)
  	  {
  		 text += " val=\"" + Util.encodeEscapeCharacters(value) + "\"";
  	  }

  	  text += " />";
		
		return text;
	}

	public String getValue() 
	{
		return value;
	}
	
	public void setValue(String value) 
	{
		this.value = value;
	}
}
