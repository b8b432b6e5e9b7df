package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A preset shape geometry (a:prstGeom). Kept as read and written back unchanged.
 */
public class PresetGeometry extends XmlElement<PresetGeometry>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole element.
	 */
	public PresetGeometry(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
