/*
 * Carries one event's data: ids, title, media references, begin and end values, hour and minute,
 * description and category name, plus a profile type and group id. The data is set either through
 * the full constructor or through setters after the empty constructor, and it is Serializable so
 * it can be passed or stored as a whole.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * Serializable, so every field listed below is written with the object.
 */
public class IntranetEvent implements Serializable {

	/**
	 * Fixed so that stored events stay readable; changing it breaks deserialization of instances
	 * written earlier.
	 */
	private static final long serialVersionUID = 6790904658938800838L;

	/**
	 * Hour and minute are kept as Strings, so nothing here checks their range or format.
	 */
	private String profileType , eventId , eventCatId , title , photo , file , eventHour,eventMin ,eventDesc , eventCategoryName ;
	/**
	 * Both default to 0 when unset; nothing here checks that dateEnd comes after dateBegin.
	 */
	private long dateBegin , dateEnd ;
	/**
	 * Like profileType, set only by its setter; the full constructor leaves both null.
	 */
	private String groupID ;
	public String getProfileType() {
		return profileType;
	}
	public void setProfileType(String profileType) {
		this.profileType = profileType;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getEventCatId() {
		return eventCatId;
	}
	public void setEventCatId(String eventCatId) {
		this.eventCatId = eventCatId;
	}

	public String getGroupID() {
		return groupID;
	}
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public long getDateBegin() {
		return dateBegin;
	}
	public void setDateBegin(long dateBegin) {
		this.dateBegin = dateBegin;
	}
	public long getDateEnd() {
		return dateEnd;
	}
	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}
	public String getEventHour() {
		return eventHour;
	}
	public void setEventHour(String eventHour) {
		this.eventHour = eventHour;
	}
	public String getEventMin() {
		return eventMin;
	}
	public void setEventMin(String eventMin) {
		this.eventMin = eventMin;
	}
	public String getEventDesc() {
		return eventDesc;
	}
	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}
	public String getEventCategoryName() {
		return eventCategoryName;
	}
	public void setEventCategoryName(String eventCategoryName) {
		this.eventCategoryName = eventCategoryName;
	}

	/**
	 * Sets eleven fields in parameter order; profileType and groupID are not parameters and stay
	 * null until their setters run.
	 */
	public IntranetEvent(String eventId, String eventCatId, String title,
						 String photo, String file, long dateBegin, long dateEnd, String eventHour,
						 String eventMin, String eventDesc, String eventCategoryName) {
		this.eventId = eventId;
		this.eventCatId = eventCatId;
		this.title = title;
		this.photo = photo;
		this.file = file;
		this.dateBegin = dateBegin;
		this.dateEnd = dateEnd;
		this.eventHour = eventHour;
		this.eventMin = eventMin;
		this.eventDesc = eventDesc;
		this.eventCategoryName = eventCategoryName;
	}

	/**
	 * Leaves every String null and both dates 0 until the setters fill them.
	 */
	public IntranetEvent (){}


	}
