/*
 * Reads and writes a clrMapOvr element, which can hold a masterClrMapping child and an
 * overrideClrMapping child from the drawingml namespace. The reader constructor scans events until
 * the closing clrMapOvr tag. When either child's start tag appears, it builds that child type from
 * the same reader. toString and clone carry both children through, in master-then-override order.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class ColorMappingOverride {
	private MasterColorMapping masterColorMapping;
	private OverrideColorMapping overrideColorMapping;
	
	public ColorMappingOverride()
	{
		
	}
	
	/**
	 * Returns with the reader on the clrMapOvr end tag, which the caller must step past.
	 */
	ColorMappingOverride(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException 
	{
		readXml(xmlStreamReader);
	}	
	
	private void readXml(InternalXMLStreamReader xmlStreamReader)throws XMLStreamException
	{
		while (true)
		{
			// Each child constructor consumes from the shared reader. If a child tag appears
			// twice, the later object replaces the earlier one.
			if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
				xmlStreamReader.get().getLocalName().equals("masterClrMapping") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) 
			{
				masterColorMapping = new MasterColorMapping(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null &&
					 xmlStreamReader.get().getLocalName().equals("overrideClrMapping") && xmlStreamReader.get().getNamespaceURI().equals("http://schemas.openxmlformats.org/drawingml/2006/main")) 
			{
				overrideColorMapping = new OverrideColorMapping(xmlStreamReader);
			}

			if (xmlStreamReader.get().isEndElement() &&  xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && 
				xmlStreamReader.get().getLocalName().equals("clrMapOvr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			xmlStreamReader.get().next();
		}
	}	
	
	@Override
	public ColorMappingOverride clone()
	{
		// Children are copied through their own clone, so the copy shares no child objects. A null
		// child is left unset in the copy.
		ColorMappingOverride copy = new ColorMappingOverride();
		
		if (masterColorMapping != null) 
		{
			copy.masterColorMapping = masterColorMapping.clone();
		}
		
		if (overrideColorMapping != null) 
		{
			copy.overrideColorMapping = overrideColorMapping.clone();
		}

		return copy;
	}
	
	@Override
	public String toString()
	{
		// The wrapper is always written, so with neither child set the result is
		// <p:clrMapOvr></p:clrMapOvr>.
		String outputString = "<p:clrMapOvr>";
		
		if (masterColorMapping != null) 
		{
			outputString += masterColorMapping.toString();
		}
		if (overrideColorMapping != null) 
		{
			outputString += overrideColorMapping.toString();
		}
				
		return  outputString + "</p:clrMapOvr>";
	}
	
	public MasterColorMapping getMasterColorMapping() 
	{
		return masterColorMapping;
	}	
	
	public void setMasterColorMapping(MasterColorMapping masterColorMapping) 
	{
		this.masterColorMapping = masterColorMapping;
	}
	
	public OverrideColorMapping getOverrideColorMapping() 
	{
		return overrideColorMapping;
	}
	
	public void setOverrideColorMapping(OverrideColorMapping overrideColorMapping) 
	{
		this.overrideColorMapping = overrideColorMapping;
	}
}
