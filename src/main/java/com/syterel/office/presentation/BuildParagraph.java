package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

import java.util.ArrayList;
import java.util.List;

/**
 * Build paragraph.
 * 
 */
public class BuildParagraph extends BuildElement {
	
	/**
	 * Never null; the list is created in both constructors and getTemplateEffects returns it live
	 * for callers to modify.
	 */
	private List<TemplateEffects> templateEffects; 
	/**
	 * -2 means unset and writes nothing; -1 stands for "indefinite"; 0 or more is written as the
	 * number.
	 */
	private long autoAdvanceTime;
	private boolean animateBackground;
	private boolean autoUpdateAnimationBackground = true;
	/**
	 * -1 means unset; bldLvl is written only for 0 or more.
	 */
	private long buildLevel;
	private ParagraphBuildType buildType;
	private long groupID;
	private boolean reverse;
	private String shapeID;
	private boolean uiExpand;	
	
	/**
	 * These defaults are repeated in readXml, so a change to one must be copied to the other.
	 */
	public BuildParagraph() {
		templateEffects = new ArrayList<TemplateEffects>();
		autoAdvanceTime = -2;
		buildLevel = -1;
		buildType = ParagraphBuildType.NONE;
		groupID = -1;
	}
	
	BuildParagraph(InternalXMLStreamReader reader) throws XMLStreamException {
		readXml(reader);
	}
	
	/**
	 * Resets every field to its default before reading, then parses the attributes of the current
	 * bldP element.
	 */
	private void readXml(InternalXMLStreamReader reader) throws XMLStreamException {
		templateEffects = new ArrayList<TemplateEffects>();
		autoAdvanceTime = -2;
		buildLevel = -1;
		buildType = ParagraphBuildType.NONE;
		groupID = -1;
		
		shapeID = reader.get().getAttributeValue(null, "spid");
		
		String advanceAutoValue = reader.get().getAttributeValue(null, "advAuto");
		String animateBackgroundValue = reader.get().getAttributeValue(null, "animBg");
		String autoUpdateAnimationBackgroundValue = reader.get().getAttributeValue(null, "autoUpdateAnimBg");
		String buildLevelValue = reader.get().getAttributeValue(null, "bldLvl");
		String buildTypeValue = reader.get().getAttributeValue(null, "build");
		String groupIDValue = reader.get().getAttributeValue(null, "grpId");
		String reverseValue = reader.get().getAttributeValue(null, "rev");
		String uiExpandValue = reader.get().getAttributeValue(null, "uiExpand");
		
		if(advanceAutoValue != null && advanceAutoValue.length() > 0) {
			// The keyword "indefinite" maps to -1; any other non-empty value must be a number or
			// Long.parseLong throws.
			if(advanceAutoValue.equals("indefinite")) {
				autoAdvanceTime = -1;
			} else {
				autoAdvanceTime = Long.parseLong(advanceAutoValue); 
			}
		}
		
		if(animateBackgroundValue != null && animateBackgroundValue.length() > 0) {
			animateBackground = PresentationEnumUtil.parseBoolean(animateBackgroundValue);
		}
		
		if(autoUpdateAnimationBackgroundValue != null && autoUpdateAnimationBackgroundValue.length() > 0) {
			autoUpdateAnimationBackground = PresentationEnumUtil.parseBoolean(autoUpdateAnimationBackgroundValue);
		}
		
		if(buildLevelValue != null && buildLevelValue.length() > 0) {
			buildLevel = Long.parseLong(buildLevelValue);
		}
		
		if(buildTypeValue != null && buildTypeValue.length() > 0) {
			buildType = PresentationEnumUtil.parseParagraphBuildType(buildTypeValue);
		}
		
		if(groupIDValue != null && groupIDValue.length() > 0) {
			groupID = Long.parseLong(groupIDValue);
		}
		
		if(reverseValue != null && reverseValue.length() > 0) {
			reverse = PresentationEnumUtil.parseBoolean(reverseValue);
		}
		
		if(uiExpandValue != null && uiExpandValue.length() > 0) {
			uiExpand = PresentationEnumUtil.parseBoolean(uiExpandValue);
		}
		
		while(true) {
			// Inside tmplLst, each tmpl child becomes a TemplateEffects that reads itself to its
			// own end tag; other children are skipped.
			if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tmplLst") && reader.get().getNamespaceURI().equals(Util.P)) {
				while(true) {
					if(reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tmpl") && reader.get().getNamespaceURI().equals(Util.P)) {
						TemplateEffects templateEffect = new TemplateEffects(reader);
						templateEffects.add(templateEffect);
					}
					
					if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("tmplLst") && reader.get().getNamespaceURI().equals(Util.P)) {
						break;
					}
				
					reader.get().next();
				}
			}
			
			// Parsing ends at the bldP end tag in the P namespace; the reader is left on that tag.
			if(reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("bldP") && reader.get().getNamespaceURI().equals(Util.P)) {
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
	public BuildParagraph clone() {
		// A new instance already holds an empty list, so each template effect is cloned into it
		// rather than the list being shared.
		BuildParagraph copy = new BuildParagraph();
				
		for(TemplateEffects templateEffects : this.templateEffects) {
			copy.templateEffects.add(templateEffects.clone());
		}
		
		copy.autoAdvanceTime = autoAdvanceTime;
		copy.animateBackground = animateBackground;
		copy.autoUpdateAnimationBackground = autoUpdateAnimationBackground;
		copy.buildLevel = buildLevel;
		copy.buildType = buildType;
		copy.groupID = groupID;
		copy.reverse = reverse;
		copy.shapeID = shapeID;
		copy.uiExpand = uiExpand;
			
		return copy;
	}	

	@Override
	public String toString() {
		String attributeString = "";
		
		if(shapeID != null) {
			attributeString += " spid=\"" + Util.encodeEscapeCharacters(shapeID) + "\"";
		}		

		if(groupID > -1) {
			attributeString += " grpId=\"" + groupID + "\"";
		}
		
		if(uiExpand) {
			attributeString += " uiExpand=\"1\"";
		}
				
		if(buildType != ParagraphBuildType.NONE) {
			attributeString += " build=\"" + PresentationEnumUtil.formatParagraphBuildType(buildType) + "\"";
		}
		
		if(buildLevel > -1) {
			attributeString += " bldLvl=\"" + buildLevel + "\"";
		}
				
		if(animateBackground) {
			attributeString += " animBg=\"1\"";
		}
		
		if(!autoUpdateAnimationBackground) {
			attributeString += " autoUpdateAnimBg=\"0\"";
		}
		
		if(reverse) {
			attributeString += " rev=\"1\"";
		}
		
		// -1 is written back as "indefinite", keeping the read and write mapping symmetric; -2 and
		// other negatives write nothing.
		if(autoAdvanceTime == -1) {
			attributeString += " advAuto=\"indefinite\"";
		} else if(autoAdvanceTime > -1) {
			attributeString += " advAuto=\"" + autoAdvanceTime + "\"";
		}
						
		String xml = "<p:bldP";
		xml += attributeString;		
		xml += ">";
		
		// tmplLst is left out entirely when the list is empty rather than written empty.
		if(templateEffects.size() > 0) {
			xml += "<p:tmplLst>";

			for(int i=0; i<templateEffects.size(); i++) {
				xml += templateEffects.get(i).toString();
			}

			xml += "</p:tmplLst>";
		}

		xml += "</p:bldP>";

		return xml;
	}
	
	/**
	 * Gets a list of Template Effects Groups that contains entrance, exit, and emphasis animations for a shape's paragraph. 
	 * 
	 * @return the template effects
	 *
	 */
	public List<TemplateEffects> getTemplateEffects() {
		return templateEffects;
	}
	
	/**
	 * Gets the automatically time in seconds before the next animation advances.
	 * 
	 * @return the auto advance time
	 *
	 */
	public long getAutoAdvanceTime() {
		return autoAdvanceTime;
	}
	
	/**
	 * Sets the automatically time in seconds before the next animation advances.
	 * 
	 * @param autoAdvanceTime the auto advance time
	 *
	 */
	public void setAutoAdvanceTime(long autoAdvanceTime) {
		this.autoAdvanceTime = autoAdvanceTime;
	}
	
	/**
	 * Gets whether animate the background. The default is false.
	 * 
	 * @return whether animate the background
	 *
	 */
	public boolean isAnimateBackground() {
		return animateBackground;
	}
	
	/**
	 * Sets whether animate the background. The default is false.
	 * 
	 * @param animateBackground whether animate the background
	 *
	 */
	public void setAnimateBackground(boolean animateBackground) {
		this.animateBackground = animateBackground;
	}
	
	/**
	 * Gets whether the document editor has automatically updated the background behavior because the Animate Background transition was applied. The default is true.
	 * 
	 * @return whether auto update animation background
	 *
	 */
	public boolean isAutoUpdateAnimationBackground() {
		return autoUpdateAnimationBackground;
	}
	
	/**
	 * Sets whether the document editor has automatically updated the background behavior because the Animate Background transition was applied. The default is true.
	 * 
	 * @param autoUpdateAnimationBackground whether auto update animation background
	 *
	 */
	public void setAutoUpdateAnimationBackground(boolean autoUpdateAnimationBackground) {
		this.autoUpdateAnimationBackground = autoUpdateAnimationBackground;
	}
	
	/**
	 * Gets the nesting level of the paragraphs.
	 * 
	 * @return the build level
	 *
	 */
	public long getBuildLevel() {
		return buildLevel;
	}
	
	/**
	 * Sets the nesting level of the paragraphs.
	 * 
	 * @param buildLevel the build level
	 *
	 */
	public void setBuildLevel(long buildLevel) {
		this.buildLevel = buildLevel;
	}
	
	/**
	 * Gets the build type.
	 * 
	 * @return the build type
	 *
	 */
	public ParagraphBuildType getBuildType() {
		return buildType;
	}
	
	/**
	 * Sets the build type.
	 * 
	 * @param buildType the build type
	 *
	 */
	public void setBuildType(ParagraphBuildType buildType) {
		this.buildType = buildType;
	}
	
	/**
	 * Gets the group ID. All shapes in the same group animate together.
	 * 
	 * @return the group ID
	 *
	 */
	public long getGroupID() {
		return groupID;
	}
	
	/**
	 * Sets the group ID. All shapes in the same group animate together.
	 * 
	 * @param groupID the group ID
	 *
	 */
	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}
	
	/**
	 * Gets whether reverse the order of the build. The default is false.
	 * 
	 * @return reverse shape from front to back
	 *
	 */
	public boolean isReverse() {
		return reverse;
	}

	/**
	 * Sets whether reverse the order of the build. The default is false.
	 * 
	 * @param reverse reverse shape from front to back
	 *
	 */
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
	
	/**
	 * Gets the shape ID that's animated in the slide.
	 * 
	 * @return the shape ID
	 *
	 */
	public String getShapeID() {
		return shapeID;
	}
	
	/**
	 * Sets the shape ID that's animated in the slide.
	 * 
	 * @param shapeID the shape ID
	 *
	 */
	public void setShapeID(String shapeID) {
		this.shapeID = shapeID;
	}

	/**
	 * Gets a value indicating whether the state is UIExpand (Expands time node in main point sequence in UI) or not.
	 * 
	 * @return use UI expand
	 *
	 */
	public boolean isUIExpand() {
		return uiExpand;
	}

	/**
	 * Sets a value indicating whether the state is UIExpand (Expands time node in main point sequence in UI) or not.
	 * 
	 * @param uiExpand use UI expand
	 *
	 */
	public void setUIExpand(boolean uiExpand) {
		this.uiExpand = uiExpand;
	}
}
