package com.syterel.office.drawing;

import com.syterel.office.IContentElement;
import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * The object a graphic frame holds (a:graphicData content). Kinds that the library does not model
 * further keep their element as read in {@code element} and write it back unchanged.
 */
public abstract class GraphicObject implements Cloneable
{
	protected XmlElement<?> element;

	/**
	 * For subclasses that build their content themselves; element stays null.
	 */
	protected GraphicObject()
	{
	}

	protected GraphicObject(InternalXMLStreamReader reader) throws XMLStreamException
	{
		element = XmlElement.read(reader);
	}

	/**
	 * The content elements the object holds; kinds kept as read hold none.
	 */
	public List<IContentElement> getContentElements()
	{
		return new ArrayList<IContentElement>();
	}

	@Override
	public GraphicObject clone()
	{
		try
		{
			// Copy the fields shallowly first, then give the copy its own element clone.
			GraphicObject copy = (GraphicObject) super.clone();

			if (element != null)
			{
				copy.element = element.clone();
			}

			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// This cannot happen, since the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		// A null element, left by the no-argument constructor, prints as an empty string.
		return element != null ? element.toString() : "";
	}
}
