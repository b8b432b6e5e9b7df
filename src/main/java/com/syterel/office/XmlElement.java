package com.syterel.office;

import com.syterel.xml.stream.XMLStreamException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element that the library keeps as it was read: its name, namespace declarations, attributes,
 * text and child elements, all written back by toString. Like the element classes, the reading
 * constructor starts on the element's start tag and leaves the reader on its end tag. Prefixes that
 * the element uses and that a part root does not declare (any but a, r and p) are declared on it.
 */
public class XmlElement<T extends XmlElement<T>> implements Cloneable
{
	private String prefix;
	private String localName;
	private Map<String, String> namespaces = new LinkedHashMap<String, String>();
	private List<String[]> attributes = new ArrayList<String[]>();
	private List<Object> content = new ArrayList<Object>();

	protected XmlElement(String prefix, String localName)
	{
		this.prefix = prefix;
		this.localName = localName;
	}

	protected XmlElement(InternalXMLStreamReader reader) throws XMLStreamException
	{
		Map<String, String> used = new LinkedHashMap<String, String>();
		read(reader, used);

		for (Map.Entry<String, String> entry : used.entrySet())
		{
			String usedPrefix = entry.getKey();

			if (!namespaces.containsKey(usedPrefix) && !(usedPrefix.equals("a") && entry.getValue().equals(Util.A)) && !(usedPrefix.equals("r") && entry.getValue().equals(Util.R)) && !(usedPrefix.equals("p") && entry.getValue().equals(Util.P)))
			{
				namespaces.put(usedPrefix, entry.getValue());
			}
		}
	}

	/**
	 * Reads the element the reader is on.
	 */
	public static XmlElement<?> read(InternalXMLStreamReader reader) throws XMLStreamException
	{
		return new Child(reader);
	}

	/**
	 * Reads the root element of a whole part.
	 */
	public static XmlElement<?> read(byte[] document, Relationship relationship) throws XMLStreamException
	{
		return new Child(root(document, relationship));
	}

	/**
	 * A reader over the part, on the start tag of its root element.
	 */
	public static InternalXMLStreamReader root(byte[] document, Relationship relationship) throws XMLStreamException
	{
		InternalXMLStreamReader reader = new InternalXMLStreamReader(new ByteArrayInputStream(document), relationship);

		while (!reader.get().isStartElement())
		{
			if (!reader.get().hasNext())
			{
				throw new XMLStreamException("The part has no root element.");
			}

			reader.get().next();
		}

		return reader;
	}

	/**
	 * The blank object a child element of this one is read into.
	 */
	protected XmlElement<?> newChild()
	{
		return new Child();
	}

	private void read(InternalXMLStreamReader reader, Map<String, String> used) throws XMLStreamException
	{
		prefix = reader.get().getPrefix();
		localName = reader.get().getLocalName();
		use(used, prefix, reader.get().getNamespaceURI());

		for (int i = 0; i < reader.get().getNamespaceCount(); i++)
		{
			String declared = reader.get().getNamespacePrefix(i);
			namespaces.put(declared == null ? "" : declared, reader.get().getNamespaceURI(i));
		}

		for (int i = 0; i < reader.get().getAttributeCount(); i++)
		{
			String attributePrefix = reader.get().getAttributePrefix(i);
			String name = reader.get().getAttributeLocalName(i);

			if (attributePrefix != null && attributePrefix.length() > 0)
			{
				use(used, attributePrefix, reader.get().getAttributeNamespace(i));
				name = attributePrefix + ":" + name;
			}

			attributes.add(new String[] {name, reader.get().getAttributeValue(i), reader.get().getAttributeNamespace(i), reader.get().getAttributeLocalName(i)});
		}

		while (true)
		{
			reader.get().next();

			if (reader.get().isStartElement())
			{
				XmlElement<?> child = newChild();
				child.read(reader, used);
				content.add(child);
			}
			else if (reader.get().isCharacters())
			{
				content.add(reader.get().getText());
			}
			else if (reader.get().isEndElement() || !reader.get().hasNext())
			{
				break;
			}
		}
	}

	private static void use(Map<String, String> used, String prefix, String namespace)
	{
		if (namespace != null && namespace.length() > 0 && !"xml".equals(prefix) && !used.containsKey(prefix == null ? "" : prefix))
		{
			used.put(prefix == null ? "" : prefix, namespace);
		}
	}

	public String getLocalName()
	{
		return localName;
	}

	/**
	 * The value of an attribute read with the element, by namespace ("" for none) and local name.
	 */
	public String getAttribute(String namespaceURI, String localName)
	{
		for (String[] attribute : attributes)
		{
			if (namespaceURI.equals(attribute[2]) && localName.equals(attribute[3]))
			{
				return attribute[1];
			}
		}

		return null;
	}

	/**
	 * Child elements (XmlElement) and text (String) in document order; changes show in toString.
	 */
	public List<Object> getContent()
	{
		return content;
	}

	/**
	 * A new child element with no attributes or content, in the given prefix.
	 */
	public static XmlElement<?> create(String prefix, String localName)
	{
		return new Child(prefix, localName);
	}

	@Override
	@SuppressWarnings("unchecked")
	public T clone()
	{
		XmlElement<T> copy;

		try
		{
			copy = (XmlElement<T>) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}

		copy.namespaces = new LinkedHashMap<String, String>(namespaces);
		copy.attributes = new ArrayList<String[]>();

		for (String[] attribute : attributes)
		{
			copy.attributes.add(attribute.clone());
		}

		copy.content = new ArrayList<Object>();

		for (Object item : content)
		{
			copy.content.add(item instanceof XmlElement ? ((XmlElement<?>) item).clone() : item);
		}

		return (T) copy;
	}

	@Override
	public String toString()
	{
		return toXml(localName);
	}

	/**
	 * Writes the element under another local name, keeping its prefix.
	 */
	protected String toXml(String name)
	{
		StringBuilder xml = new StringBuilder();
		write(xml, name);
		return xml.toString();
	}

	private void write(StringBuilder xml, String name)
	{
		String qualifiedName = prefix == null || prefix.length() == 0 ? name : prefix + ":" + name;
		xml.append('<').append(qualifiedName);

		for (Map.Entry<String, String> namespace : namespaces.entrySet())
		{
			xml.append(namespace.getKey().length() == 0 ? " xmlns" : " xmlns:" + namespace.getKey()).append("=\"").append(Util.encodeEscapeCharacters(namespace.getValue())).append('"');
		}

		for (String[] attribute : attributes)
		{
			xml.append(' ').append(attribute[0]).append("=\"").append(Util.encodeEscapeCharacters(attribute[1])).append('"');
		}

		if (content.isEmpty())
		{
			xml.append("/>");
			return;
		}

		xml.append('>');

		for (Object item : content)
		{
			if (item instanceof XmlElement)
			{
				XmlElement<?> child = (XmlElement<?>) item;
				child.write(xml, child.localName);
			}
			else
			{
				xml.append(Util.encodeEscapeCharacters((String) item));
			}
		}

		xml.append("</").append(qualifiedName).append('>');
	}

	private static final class Child extends XmlElement<Child>
	{
		Child()
		{
			super(null, null);
		}

		Child(String prefix, String localName)
		{
			super(prefix, localName);
		}

		Child(InternalXMLStreamReader reader) throws XMLStreamException
		{
			super(reader);
		}
	}
}
