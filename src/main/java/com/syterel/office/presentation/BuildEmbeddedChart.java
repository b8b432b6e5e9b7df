package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Presentation embedded chart build.
 * 
 */
public class BuildEmbeddedChart extends BuildElement { 
	
	private boolean animateBackground = true;
	/**
	 * Stays NONE unless the element carries a non-empty "bld" attribute; NONE is never written
	 * back out.
	 */
	private EmbeddedChartBuildType type = EmbeddedChartBuildType.NONE;
	/**
	 * -1 marks "no group": toString writes grpId only when the value is 0 or greater.
	 */
	private long groupID = -1;

	private String shapeID;
	private boolean expandUI;
	
	public BuildEmbeddedChart() {		
	}
	
	/**
	 * Reads the attributes of the current bldOleChart start element, then advances the reader up
	 * to its matching end element, so the caller resumes after it.
	 */
	BuildEmbeddedChart(InternalXMLStreamReader reader) throws XMLStreamException {		
		shapeID = reader.get().getAttributeValue(null, "spid");
				
		String animateBackgroundValue = reader.get().getAttributeValue(null, "animBg");
		String typeValue = reader.get().getAttributeValue(null, "bld");
		String groupIDValue = reader.get().getAttributeValue(null, "grpId");		
		String expandUIValue = reader.get().getAttributeValue(null, "uiExpand");
		
		// Absent or empty attributes leave the field defaults in place rather than failing to
		// parse.
		if (animateBackgroundValue != null && animateBackgroundValue.length() > 0) {
			animateBackground = PresentationEnumUtil.parseBoolean(animateBackgroundValue);
		}
		
		if (typeValue != null && typeValue.length() > 0) {
			type = PresentationEnumUtil.parseEmbeddedChartBuildType(typeValue);
		}
						
		if (groupIDValue != null && groupIDValue.length() > 0) {
			// A non-numeric grpId raises NumberFormatException out of the constructor.
			groupID = Long.parseLong(groupIDValue);
		}
		
		if (expandUIValue != null && expandUIValue.length() > 0) {
			expandUI = PresentationEnumUtil.parseBoolean(expandUIValue);
		}	

		// Child content is skipped; the loop only stops on the bldOleChart end tag in the P
		// namespace, so a stream missing it is read until the reader fails.
		while (true) {
			if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldOleChart") && reader.get().getNamespaceURI().equals(Util.P)) {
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
	public BuildEmbeddedChart clone() {
		// Every field is a value or an immutable reference, so a field-by-field copy is
		// independent of this object.
		BuildEmbeddedChart chart = new BuildEmbeddedChart();
		chart.animateBackground = animateBackground;
		chart.type = type;
		chart.groupID = groupID;
		chart.shapeID = shapeID;			
	    chart.expandUI = expandUI;
		
		return chart;
	}

	@Override
	public String toString() {		
		String attributeString = "";
		
		// Only the shape ID is user text, so it alone goes through escaping.
		if(shapeID != null) {
			attributeString += " spid=\"" + Util.encodeEscapeCharacters(shapeID) + "\"";
		}
		
		if (groupID > -1) {
			attributeString += " grpId=\"" + groupID + "\"";
		}	
		
		// Booleans are written only when they differ from the default: uiExpand as "1", animBg as "0".
		if(expandUI) {
			attributeString += " uiExpand=\"1\"";
		}
		
		if(type != EmbeddedChartBuildType.NONE) {
			attributeString += " bld=\"" + PresentationEnumUtil.formatEmbeddedChartBuildType(type) + "\"";
		}
				
		String xml = "<p:bldOleChart";
		
		// animBg is always emitted last; both branches add the same attributes first.
		if(!animateBackground) {
			xml += attributeString;
			xml += " animBg=\"0\"";
		} else {
			xml += attributeString;
		}		
		
		xml += "/>";

		return xml;
	}	

	/**
	 * Gets whether animate the background. The default is true.
	 * 
	 * @return whether animate the background
	 *
	 */
	public boolean isAnimateBackground() {
		return animateBackground;
	}

	/**
	 * Sets whether animate the background. The default is true.
	 * 
	 * @param animateBackground whether animate the background
	 *
	 */
	public void setAnimateBackground(boolean animateBackground) {
		this.animateBackground = animateBackground;
	}

	/**
	 * Gets the build type.
	 * 
	 * @return the build type
	 *
	 */
	public EmbeddedChartBuildType getType() {
		return type;
	}

	/**
	 * Sets the build type.
	 * 
	 * @param type the build type
	 *
	 */
	public void setType(EmbeddedChartBuildType type) {
		this.type = type;
	}

	/**
	 * Gets the group ID.
	 * 
	 * @return the group ID
	 *
	 */
	public long getGroupID() {
		return groupID;
	}

	/**
	 * Sets the group ID.
	 * 
	 * @param groupID the group ID
	 *
	 */
	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	/**
	 * Gets the shape ID.
	 * 
	 * @return the shape ID
	 *
	 */
	public String getShapeID() {
		return shapeID;
	}

	/**
	 * Sets the shape ID.
	 * 
	 * @param shapeID the shape ID
	 *
	 */
	public void setShapeID(String shapeID) {
		this.shapeID = shapeID;
	}

	/**
	 * Gets whether to expand the UI. The default is false.
	 * 
	 * @return whether to expand the UI
	 *
	 */
	public boolean isExpandUI() {
		return expandUI;
	}

	/**
	 * Sets whether to expand the UI. The default is false.
	 * 
	 * @param expandUI whether to expand the UI
	 *
	 */
	public void setExpandUI(boolean expandUI) {
		this.expandUI = expandUI;
	}
	
	
}
