package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A reference to an effect style of the theme (a:effectRef). Kept as read and written back unchanged.
 */
public class EffectReference extends XmlElement<EffectReference>
{
	/**
	 * No fields of its own, so the style index stays in the XmlElement base.
	 */
	public EffectReference(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
