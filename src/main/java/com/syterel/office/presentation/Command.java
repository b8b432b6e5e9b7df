/*
 * Models a p:cmd timing node: its cmd and type attributes plus an optional p:cBhvr child parsed
 * into a CommonBehavior. The reading constructor takes the attributes from the current start tag
 * and hands the stream to CommonBehavior when that child's start tag appears. It stops on the
 * p:cmd end tag. toString writes the same structure back, and clone gives the copy its own
 * behavior clone.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class Command extends TimeNode
{
	private CommonBehavior commonBehavior;
	private String value;
	private CommandType type = CommandType.NONE;

	public Command()
	{

	}

	Command(InternalXMLStreamReader reader) throws XMLStreamException  
	{		
		value = reader.get().getAttributeValue(null, "cmd");
		String typeText = reader.get().getAttributeValue(null, "type");

		if (typeText != null && typeText.length() > 0)
		{
			type = PresentationEnumUtil.parseCommandType(typeText);
		}

		while (true)
		{
			// CommonBehavior consumes events up to its own p:cBhvr end tag, so the end check below
			// then sees that tag, not p:cmd, and the loop steps past it.
			if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cBhvr") && reader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(reader);
			}

			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("cmd") && reader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			reader.get().next();
		}
	}

	@Override
	public Command clone()
	{		
		Command copy = new Command();

		if (commonBehavior != null)
		{
			copy.commonBehavior = commonBehavior.clone();
		}

		copy.value = value;
		copy.type = type;		
	   
		return copy;
	}

	@Override
	public String toString()
	{
		StringBuilder xmlBuilder = new StringBuilder();
		xmlBuilder.append("<p:cmd");

		if (type != CommandType.NONE)
		{
			xmlBuilder.append(" type=\"" + PresentationEnumUtil.formatCommandType(type) + "\"");
		}

		// The command text is escaped because it is free text inside a quoted attribute; the
		// enum-derived type text is written as is and left out when NONE.
		if (value != null)
		{
			xmlBuilder.append(" cmd=\"" + Util.encodeEscapeCharacters(value) + "\"");
		}
       
		// Unlike the comb tag, p:cmd always gets separate open and close tags, even when there is
		// no behavior.
		xmlBuilder.append(">");

		if (commonBehavior != null)
		{
			xmlBuilder.append(commonBehavior.toString());
		}

		xmlBuilder.append("</p:cmd>");

		return xmlBuilder.toString();
	}

	public CommonBehavior getCommonBehavior()
	{
		return commonBehavior;
	}

	public void setCommonBehavior(CommonBehavior value)
	{
		this.commonBehavior = value;
	}
	
	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
	
	public CommandType getType()
	{
		return type;
	}

	public void setType(CommandType value)
	{
		this.type = value;
	}	
}
