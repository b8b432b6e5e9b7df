package com.syterel.office.themes;

import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A theme part (a:theme): colour scheme, fonts and format styles, kept as read.
 */
public class Theme extends XmlElement<Theme>
{
	public Theme(byte[] document) throws XMLStreamException
	{
		// The part is read with no relationship and kept as read.
		super(root(document, null));
	}
}
