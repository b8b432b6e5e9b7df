package com.syterel.office;

import com.syterel.xml.stream.XMLStreamException;
import com.syterel.xml.stream.XMLStreamReader;

import java.io.InputStream;

/**
 * The reader that the element classes pass down while parsing one part, together with that part's
 * relationships, through which r:id attributes are resolved. The relationship may be null.
 */
public class InternalXMLStreamReader
{
	private final XMLStreamReader reader;
	private final Relationship relationship;

	public InternalXMLStreamReader(InputStream stream) throws XMLStreamException
	{
		this(stream, null);
	}

	public InternalXMLStreamReader(InputStream stream, Relationship relationship) throws XMLStreamException
	{
		this.reader = new XMLStreamReader(stream);
		this.relationship = relationship;
	}

	public XMLStreamReader get()
	{
		return reader;
	}

	public Relationship getRelationship()
	{
		return relationship;
	}
}
