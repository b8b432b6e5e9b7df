package com.syterel.office.vml;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Relationship;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * A legacy VML drawing part, such as the one that draws OLE object icons; its elements are kept as
 * read.
 */
public class VmlDrawing
{
	/**
	 * This is null for a drawing made with the no-argument constructor. getContent then returns an
	 * empty list, and clone leaves the copy empty too.
	 */
	private Root root;

	public VmlDrawing()
	{
	}

	public VmlDrawing(byte[] document, Relationship relationship) throws XMLStreamException
	{
		root = new Root(XmlElement.root(document, relationship));
	}

	/**
	 * The top-level elements in document order.
	 */
	public List<IVmlElement> getContent()
	{
		// A new list is built on each call, so changing it does not change the drawing.
		List<IVmlElement> content = new ArrayList<IVmlElement>();

		if (root != null)
		{
			for (Object item : root.getContent())
			{
				// Content items that are not IVmlElement are left out.
				if (item instanceof IVmlElement)
				{
					content.add((IVmlElement) item);
				}
			}
		}

		return content;
	}

	public VmlDrawing clone()
	{
		VmlDrawing copy = new VmlDrawing();

		if (root != null)
		{
			copy.root = root.clone();
		}

		return copy;
	}

	private static final class Root extends XmlElement<Root>
	{
		Root(InternalXMLStreamReader reader) throws XMLStreamException
		{
			super(reader);
		}

		@Override
		protected XmlElement<?> newChild()
		{
			// Every child of the root is read as an Element, so each top-level element implements
			// IVmlElement.
			return new Element();
		}
	}

	/**
	 * One top-level element of the drawing.
	 */
	public static final class Element extends XmlElement<Element> implements IVmlElement
	{
		Element()
		{
			super(null, null);
		}
	}
}
