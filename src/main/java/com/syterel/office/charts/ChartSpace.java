package com.syterel.office.charts;

import com.syterel.office.Relationship;
import com.syterel.office.XmlElement;
import com.syterel.office.drawing.GraphicObject;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A chart part (c:chartSpace), kept as read, with the relationships of the part (its embedded
 * data workbook, for one), which its r:id attributes keep pointing into.
 */
public class ChartSpace extends GraphicObject
{
	private Relationship relationship;

	public ChartSpace(byte[] document, Relationship relationship) throws XMLStreamException
	{
		element = XmlElement.read(document, relationship);
		this.relationship = relationship;
	}

	/**
	 * The relationships of the part as read; null when it had none.
	 */
	public Relationship getRelationship()
	{
		return relationship;
	}
}
