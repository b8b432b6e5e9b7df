package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * 3D properties of a shape (a:sp3d). Kept as read and written back unchanged.
 */
public class Shape3D extends XmlElement<Shape3D>
{
	/**
	 * Declares no fields, so the XmlElement base carries all the state.
	 */
	public Shape3D(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
