package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The 3D scene of a shape: camera and light rig (a:scene3d). Kept as read and written back unchanged.
 */
public class Scene3D extends XmlElement<Scene3D>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public Scene3D(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
