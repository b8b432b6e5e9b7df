package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A list of effects (a:effectLst). Kept as read and written back unchanged.
 */
public class EffectList extends XmlElement<EffectList>
{
	/**
	 * Declares no fields, so the XmlElement base carries all the state.
	 */
	public EffectList(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
