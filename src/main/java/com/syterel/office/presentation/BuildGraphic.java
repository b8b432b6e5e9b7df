package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Animation build for a graphic; when no sub-elements are set it is written as build-as-one.
 */
public class BuildGraphic extends BuildElement { 
	
	private BuildSubElements buildSubElements;
	
	/**
	 * -1 means no group ID and suppresses the grpId attribute on output.
	 */
	private long groupID = -1;

	private String shapeID;
	private boolean expandUI;
	
	public BuildGraphic() {		
	}
	
	BuildGraphic(InternalXMLStreamReader reader) throws XMLStreamException {		
		shapeID = reader.get().getAttributeValue(null, "spid");
				
		String groupIDValue = reader.get().getAttributeValue(null, "grpId");		
		String expandUIValue = reader.get().getAttributeValue(null, "uiExpand");
		
		if (groupIDValue != null && groupIDValue.length() > 0) {
			groupID = Long.parseLong(groupIDValue);
		}
		
		if (expandUIValue != null && expandUIValue.length() > 0) {
			expandUI = PresentationEnumUtil.parseBoolean(expandUIValue);
		}	

		while (true) {
			// A bldSub child is parsed into its own object, which consumes the reader up to its
			// own end tag before this loop continues.
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldSub") && reader.get().getNamespaceURI().equals(Util.P)) {
				buildSubElements = new BuildSubElements(reader);
			}
			
			// Stops at this element's end tag; any other child, such as bldAsOne, is skipped and
			// leaves buildSubElements null.
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldGraphic") && reader.get().getNamespaceURI().equals(Util.P)) {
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
	public BuildGraphic clone() {
		BuildGraphic graphic = new BuildGraphic();
		
		if(buildSubElements != null) {
			// Sub-elements are deep-copied so the clone does not share them.
			graphic.buildSubElements = buildSubElements.clone();
		}
		
		graphic.groupID = groupID;
		graphic.shapeID = shapeID;			
	    graphic.expandUI = expandUI;
		
		return graphic;
	}

	@Override
	public String toString() {		
		String attributeString = "";
		
		if(shapeID != null) {
			attributeString += " spid=\"" + Util.encodeEscapeCharacters(shapeID) + "\"";
		}
		
		if (groupID > -1) {
			attributeString += " grpId=\"" + groupID + "\"";
		}	
		
		if(expandUI) {
			attributeString += " uiExpand=\"1\"";
		}
				
		String xml = "<p:bldGraphic";
		

		xml += attributeString;		
	
		xml += ">";
		
		// Exactly one child is written: the sub-elements if present, otherwise bldAsOne.
		if(buildSubElements != null) {
			xml += buildSubElements.toString();
		} else {
			xml += "<p:bldAsOne/>";
		}
		
		xml += "</p:bldGraphic>";

		return xml;
	}
	

	

	/**
	 * Gets the build objects at different levels. It can have only one Animation Build Elements.
	 * 
	 * @return the build subelements
	 *
	 */
	public BuildSubElements getBuildSubElements() {
		return buildSubElements;
	}

	/**
	 * Sets the build objects at different levels. It can have only one Animation Build Elements.
	 * 
	 * @param buildSubElements the build subelements
	 *
	 */
	public void setBuildSubElements(BuildSubElements buildSubElements) {
		this.buildSubElements = buildSubElements;
	}

	/**
	 *  Gets the multiple shapes that are grouped together in the UI and animated together in the slide.
	 * 
	 * @return the group ID
	 *
	 */
	public long getGroupID() {
		return groupID;
	}

	/**
	 *  Sets the multiple shapes that are grouped together in the UI and animated together in the slide.
	 * 
	 * @param groupID the group ID
	 *
	 */
	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	/**
	 * Gets the shape ID that is animated in the slide.
	 * 
	 * @return the shape ID
	 *
	 */
	public String getShapeID() {
		return shapeID;
	}

	/**
	 * Sets the shape ID that is animated in the slide.
	 * 
	 * @param shapeID the shape ID
	 *
	 */
	public void setShapeID(String shapeID) {
		this.shapeID = shapeID;
	}

	public boolean isExpandUI() {
		return expandUI;
	}

	public void setExpandUI(boolean expandUI) {
		this.expandUI = expandUI;
	}
	
}
