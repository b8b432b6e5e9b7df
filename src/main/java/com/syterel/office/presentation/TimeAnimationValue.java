/*
 * Represents one p:tav keyframe made of an optional formula, a time and a typed value.
 * parseContent reads fmla and tm, then walks the stream to the closing tav tag. Inside a p:val
 * child it picks the value class from the child's element name. toString writes the attributes
 * and, when a value is set, nests it in p:val, while clone copies the value through its own clone.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class TimeAnimationValue
{
	/**
	 * Holds the typed value read last inside p:val; it stays null when p:val is absent or holds no
	 * recognised child.
	 */
	private ITimeAnimationValue value;
	private String formula;
	/**
	 * -2 means unset and -1 means indefinite; any other value is the tm attribute divided by 1000.
	 */
	private double time = -2;
	
	public TimeAnimationValue()
	{
		
	}
	
	TimeAnimationValue(InternalXMLStreamReader reader) throws XMLStreamException
	{
		parseContent(reader);
	}
	
	private void parseContent(InternalXMLStreamReader reader) throws XMLStreamException
	{
		formula = reader.get().getAttributeValue(null, "fmla");
		String tmValue = reader.get().getAttributeValue(null, "tm");
		
		if (tmValue != null && tmValue.length() > 0)
		{
			if(tmValue.equals("indefinite"))
			{
				time = -1;
			}
			else
			{
				// The division stores a fraction, so tm="50000" gives 50.0 and "25500" gives 25.5;
				// Integer.parseInt throws on text with a decimal point or outside int range.
				time = Integer.parseInt(tmValue) / 1000.0;
			}
		}
		
		while(true)
		{	
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("val") && reader.get().getNamespaceURI().equals(Util.P))
				{
					while(true)
					{	
						if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
						{
							if(reader.get().getLocalName().equals("boolVal") && reader.get().getNamespaceURI().equals(Util.P))
							{
								value = new BooleanValue(reader);
							}
							else if(reader.get().getLocalName().equals("clrVal") && reader.get().getNamespaceURI().equals(Util.P))
							{
								value = new ColorValue(reader);
							}
							else if(reader.get().getLocalName().equals("fltVal") && reader.get().getNamespaceURI().equals(Util.P))
							{
								value = new FloatValue(reader);
							}
							else if(reader.get().getLocalName().equals("intVal") && reader.get().getNamespaceURI().equals(Util.P))
							{
								value = new IntegerValue(reader);
							}
							else if(reader.get().getLocalName().equals("strVal") && reader.get().getNamespaceURI().equals(Util.P))
							{
								value = new StringValue(reader);
							}
						}					
						
						if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
						{
							// The inner loop stops on </p:val>; the outer end check then sees val,
							// not tav, and moves on.
							if(reader.get().getLocalName().equals("val") && reader.get().getNamespaceURI().equals(Util.P))
							{
								break;
							}
						}
						
						reader.get().next();
					}						
				}
			}	
			
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null)
			{
				if(reader.get().getLocalName().equals("tav") && reader.get().getNamespaceURI().equals(Util.P))
				{
					break;
				}
			}					
			
			reader.get().next();
		}
	}
	
	public TimeAnimationValue clone()
	{
		TimeAnimationValue tav = new TimeAnimationValue();
		
		// A null value stays null in the copy, and the formula String can be shared because Java
		// strings are immutable.
		if(value != null)
		{
			tav.value = this.value.clone();
		}
		
		tav.formula = this.formula;
		tav.time = this.time;
		
		return tav;
	}
		
	public String toString()
	{
		String content = "";
		
		if(time == -1)
		{
			content += " tm=\"indefinite\"";
		}
		else if(time > -1)
		{
			// Multiplies back by 1000 and truncates with the cast, so 25.5 gives 25500.
			content += " tm=\"" + (int)(time * 1000) + "\"";
		}
		
		if(formula != null)
		{
			content += " fmla=\"" + Util.encodeEscapeCharacters(formula) + "\"";
		}
		
		String tav = "<p:tav" + content + ">";
		
		// With no value set, the element is written as an empty <p:tav ...></p:tav> with no p:val
		// child.
		if(value != null)
		{
			tav += "<p:val>";
			tav += value.toString();
			tav += "</p:val>";
		}
		
		tav += "</p:tav>";
		
		return tav;
	}
	
	public ITimeAnimationValue getValue()
	{
		return value;
	}
	public void setValue(ITimeAnimationValue value)
	{
		this.value = value;
	}
	public String getFormula()
	{
		return formula;
	}
	public void setFormula(String formula)
	{
		this.formula = formula;
	}
	public double getTime()
	{
		return time;
	}
	public void setTime(double time)
	{
		this.time = time;
	}		
}
