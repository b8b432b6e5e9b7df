package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * An effect container tree (a:effectDag). Kept as read and written back unchanged.
 */
public class EffectDag extends XmlElement<EffectDag>
{
	/**
	 * No fields of its own; the XmlElement base carries the whole tree.
	 */
	public EffectDag(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
