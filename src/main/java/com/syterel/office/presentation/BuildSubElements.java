/*
 * Reads, copies and writes the one chart or diagram build object nested in a bldSub element. The
 * reader constructor scans forward to the closing bldSub tag and hands each bldChart or bldDgm
 * start tag to its own class. clone and toString then work only from that one stored object.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Build subelements.
 * 
 */
public class BuildSubElements {

    /**
     * Stays null when no chart or diagram child was read or set, and toString then writes an empty
     * bldSub.
     */
    private AnimationBuildObject buildObject;
	
	public BuildSubElements() {
	}
	
	BuildSubElements(InternalXMLStreamReader reader) throws XMLStreamException {
		readXml(reader);
	}
	
	private void readXml(InternalXMLStreamReader reader) throws XMLStreamException {
		while(true) {
			// If several chart or diagram children appear, each one replaces the last, so only the
			// final one is kept.
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldChart") && reader.get().getNamespaceURI().equals(Util.P)) {
				buildObject = new AnimationBuildChart(reader);
			} else if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldDgm") && reader.get().getNamespaceURI().equals(Util.P)) {
				buildObject = new AnimationBuildDiagram(reader);
			}
			
			// The loop stops on the closing bldSub tag itself, so the caller's own loop resumes
			// from that end tag.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldSub") && reader.get().getNamespaceURI().equals(Util.P)) {
				break;
			}
			
			reader.get().next();
		}
	}
	
	/**
	 * Returns a copy of the object.
	 * 
	 * @return the copy of the object
	 */
	@Override
	public BuildSubElements clone() {
		BuildSubElements copy = new BuildSubElements();
				
		if(buildObject != null) {
			// The copy gets the object's own clone rather than a shared reference.
			copy.buildObject = buildObject.clone();
		}
		
		return copy;
	}	
	
	@Override
	public String toString() {
		String xml = "<p:bldSub>";
				
		if(buildObject != null) {
			xml += buildObject.toString();
		}
		
		xml += "</p:bldSub>";

		return xml;
	}	

	/**
	 * Gets the build object.
	 * 
	 * @return the build object
	 *
	 */
	public AnimationBuildObject getBuildObject() {
		return buildObject;
	}

	/**
	 * Sets the build object.
	 * 
	 * @param buildObject the build object
	 *
	 */
	public void setBuildObject(AnimationBuildObject buildObject) {
		this.buildObject = buildObject;
	}
}
