/*
 * Carries a group's identity and settings: id, type, name, description and access type, five int
 * version counters, and seven booleans that say which sections the group shows. Accessors read and
 * write these fields one to one, with no checks or derived values, and the class is Serializable
 * so a group can be passed or stored whole.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * Serializable, so all flags and version counters are written with the object.
 */
public class IntranetGroup implements Serializable {

	/**
	 * Fixed so that stored groups stay readable; changing it breaks deserialization of instances
	 * written earlier.
	 */
	private static final long serialVersionUID = -5369098448087540265L;

	/**
	 * All five are free-form Strings that start as null; no accepted values are enforced here.
	 */
	private String id , type, name, description, accessType ;
	/**
	 * Each counter starts at 0 and changes only through its setter; nothing here compares or
	 * increments them.
	 */
	private int groupVersion , formVerion , surveyVersion , photoVersion , documentVersion  ;
	/**
	 * Seven section flags, all false until set, so a new group shows none of those sections.
	 */
	private boolean isShowMember, isShowMessage, isShowDocument, isShowPhoto, isShowEvent,
			isShowSurvey, isShowForm ;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getGroupVersion() {
		return groupVersion;
	}
	public void setGroupVersion(int groupVersion) {
		this.groupVersion = groupVersion;
	}
	public boolean isShowMember() {
		return isShowMember;
	}
	public void setShowMember(boolean isShowMember) {
		this.isShowMember = isShowMember;
	}
	public boolean isShowMessage() {
		return isShowMessage;
	}
	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}

	public boolean isShowDocument() {
		return isShowDocument;
	}
	public void setShowDocument(boolean isShowDocument) {
		this.isShowDocument = isShowDocument;
	}
	public boolean isShowPhoto() {
		return isShowPhoto;
	}
	public void setShowPhoto(boolean isShowPhoto) {
		this.isShowPhoto = isShowPhoto;
	}
	public boolean isShowEvent() {
		return isShowEvent;
	}
	public void setShowEvent(boolean isShowEvent) {
		this.isShowEvent = isShowEvent;
	}
	public boolean isShowSurvey() {
		return isShowSurvey;
	}
	public void setShowSurvey(boolean isShowSurvey) {
		this.isShowSurvey = isShowSurvey;
	}
	public boolean isShowForm() {
		return isShowForm;
	}
	public void setShowForm(boolean isShowForm) {
		this.isShowForm = isShowForm;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The accessor pair keeps the field's spelling formVerion, so any code that matches by name
	 * must use that spelling.
	 */
	public int getFormVerion() {
		return formVerion;
	}
	public void setFormVerion(int formVerion) {
		this.formVerion = formVerion;
	}
	public int getSurveyVersion() {
		return surveyVersion;
	}
	public void setSurveyVersion(int surveyVersion) {
		this.surveyVersion = surveyVersion;
	}
	public int getPhotoVersion() {
		return photoVersion;
	}
	public void setPhotoVersion(int photoVersion) {
		this.photoVersion = photoVersion;
	}
	public int getDocumentVersion() {
		return documentVersion;
	}
	public void setDocumentVersion(int documentVersion) {
		this.documentVersion = documentVersion;
	}
	public String getAccessType() {
		return accessType;
	}
	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

}
