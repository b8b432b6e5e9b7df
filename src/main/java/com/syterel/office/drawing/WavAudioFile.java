package com.syterel.office.drawing;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.XmlElement;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A sound played on an action (a:snd). Kept as read and written back unchanged.
 */
public class WavAudioFile extends XmlElement<WavAudioFile>
{
	/**
	 * Reads the a:snd the reader is on; its embedded reference is not interpreted.
	 */
	public WavAudioFile(InternalXMLStreamReader reader) throws XMLStreamException
	{
		super(reader);
	}
}
