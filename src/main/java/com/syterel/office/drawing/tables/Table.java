package com.syterel.office.drawing.tables;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.drawing.GraphicObject;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A table (a:tbl) with its grid, rows and cells, kept as read.
 */
public class Table extends GraphicObject
{
	/**
	 * Reads the a:tbl the reader is on through GraphicObject.
	 */
	public Table(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
