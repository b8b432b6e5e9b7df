package com.syterel.xml.stream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pull reader over a namespace-aware XmlPullParser, with the calls of a StAX stream reader. Event
 * codes are those of XmlPullParser (START_TAG 2, END_TAG 3, TEXT 4, END_DOCUMENT 1). Names are null
 * on events that are not elements.
 */
public class XMLStreamReader
{
	private final XmlPullParser parser;

	public XMLStreamReader(InputStream stream) throws XMLStreamException
	{
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Namespace awareness makes getNamespace return the element's URI. Without it, matches
			// on a namespace URI would not hold.
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();
			// A null encoding lets the parser detect it from the declaration or the leading bytes.
			parser.setInput(stream, null);
		}
		catch (XmlPullParserException e)
		{
			throw new XMLStreamException(e);
		}
	}

	public boolean hasNext() throws XMLStreamException
	{
		try
		{
			// This is true until END_DOCUMENT is reached, and also before the first next.
			return parser.getEventType() != XmlPullParser.END_DOCUMENT;
		}
		catch (XmlPullParserException e)
		{
			throw new XMLStreamException(e);
		}
	}

	public int next() throws XMLStreamException
	{
		try
		{
			return parser.next();
		}
		catch (XmlPullParserException | IOException e)
		{
			throw new XMLStreamException(e);
		}
	}

	/**
	 * Reads the text of a text-only element; the reader is left on its end tag.
	 */
	public String getElementText() throws XMLStreamException
	{
		try
		{
			// Must be called on a start tag. If the element holds child elements, this raises
			// XMLStreamException.
			return parser.nextText();
		}
		catch (XmlPullParserException | IOException e)
		{
			throw new XMLStreamException(e);
		}
	}

	private int event()
	{
		try
		{
			return parser.getEventType();
		}
		catch (XmlPullParserException e)
		{
			// -1 matches no event code, so the is* checks return false instead of throwing.
			return -1;
		}
	}

	public boolean isStartElement()
	{
		return event() == XmlPullParser.START_TAG;
	}

	public boolean isEndElement()
	{
		return event() == XmlPullParser.END_TAG;
	}

	public boolean isCharacters()
	{
		return event() == XmlPullParser.TEXT;
	}

	public String getLocalName()
	{
		return parser.getName();
	}

	/**
	 * "" for an element in no namespace, null when the event is not an element.
	 */
	public String getNamespaceURI()
	{
		return isStartElement() || isEndElement() ? parser.getNamespace() : null;
	}

	public String getPrefix()
	{
		return parser.getPrefix();
	}

	public String getText()
	{
		return parser.getText();
	}

	/**
	 * With a null namespace the first attribute of that local name is returned, in any namespace.
	 */
	public String getAttributeValue(String namespaceURI, String localName)
	{
		return parser.getAttributeValue(namespaceURI, localName);
	}

	public int getAttributeCount()
	{
		return parser.getAttributeCount();
	}

	public String getAttributeLocalName(int index)
	{
		return parser.getAttributeName(index);
	}

	public String getAttributeNamespace(int index)
	{
		return parser.getAttributeNamespace(index);
	}

	public String getAttributePrefix(int index)
	{
		return parser.getAttributePrefix(index);
	}

	public String getAttributeValue(int index)
	{
		return parser.getAttributeValue(index);
	}

	/**
	 * Number of namespace declarations made on the current start element.
	 */
	public int getNamespaceCount() throws XMLStreamException
	{
		try
		{
			int depth = parser.getDepth();
			// The counts are cumulative across depths. For example, a root declaring 3 prefixes
			// with a child declaring 1 gives 4 - 3 = 1 at the child.
			return parser.getNamespaceCount(depth) - parser.getNamespaceCount(depth - 1);
		}
		catch (XmlPullParserException e)
		{
			throw new XMLStreamException(e);
		}
	}

	public String getNamespacePrefix(int index) throws XMLStreamException
	{
		try
		{
			return parser.getNamespacePrefix(firstDeclaration() + index);
		}
		catch (XmlPullParserException e)
		{
			throw new XMLStreamException(e);
		}
	}

	public String getNamespaceURI(int index) throws XMLStreamException
	{
		try
		{
			return parser.getNamespaceUri(firstDeclaration() + index);
		}
		catch (XmlPullParserException e)
		{
			throw new XMLStreamException(e);
		}
	}

	private int firstDeclaration() throws XmlPullParserException
	{
		// Namespace indexes run across the whole open-element stack, so this element's first
		// declaration follows all of its ancestors' declarations.
		return parser.getNamespaceCount(parser.getDepth() - 1);
	}
}
