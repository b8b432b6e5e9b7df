package com.syterel.office.diagrams;

import com.syterel.office.Relationship;
import com.syterel.office.XmlElement;
import com.syterel.office.drawing.GraphicObject;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A diagram (SmartArt), made of four parts kept as read: data model, layout, quick style and
 * colours, each with its own relationships (null when it has none).
 */
public class Diagram extends GraphicObject
{
	private XmlElement<?>[] parts = new XmlElement<?>[4];
	private Relationship[] relationships;

	public Diagram(byte[] dataModel, byte[] layout, byte[] style, byte[] colorTransform, Relationship dataModelRelationship, Relationship layoutRelationship, Relationship styleRelationship, Relationship colorTransformRelationship) throws XMLStreamException
	{
		parts[0] = XmlElement.read(dataModel, dataModelRelationship);
		parts[1] = XmlElement.read(layout, layoutRelationship);
		parts[2] = XmlElement.read(style, styleRelationship);
		parts[3] = XmlElement.read(colorTransform, colorTransformRelationship);
		relationships = new Relationship[] {dataModelRelationship, layoutRelationship, styleRelationship, colorTransformRelationship};
	}

	public XmlElement<?> getDataModel()
	{
		return parts[0];
	}

	public XmlElement<?> getLayout()
	{
		return parts[1];
	}

	public XmlElement<?> getStyle()
	{
		return parts[2];
	}

	public XmlElement<?> getColorTransform()
	{
		return parts[3];
	}

	/**
	 * The relationships of one of the four parts, as read.
	 */
	public Relationship getRelationship(XmlElement<?> part)
	{
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i] == part)
			{
				return relationships[i];
			}
		}

		return null;
	}

	@Override
	public Diagram clone()
	{
		Diagram copy = (Diagram) super.clone();
		copy.parts = new XmlElement<?>[4];

		for (int i = 0; i < parts.length; i++)
		{
			copy.parts[i] = parts[i].clone();
		}

		copy.relationships = relationships.clone();
		return copy;
	}
}
