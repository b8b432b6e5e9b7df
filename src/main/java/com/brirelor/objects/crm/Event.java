/*
 * A Gson-filled record of an event: its dates and times, category, group and period ids, and the
 * form response it may be linked to. Most fields have both a getter and a setter. A few are
 * read-only, and some are tied to no JSON key. toForm turns the event into a Form built from its
 * category and its id. Being Serializable, the whole record can travel in Intent or Bundle extras.
 */
package com.brirelor.objects.crm;

import com.brirelor.objects.Form;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable {
    /**
     * ampm holds the text from EventAMPM. The boolean amPm further down is a separate field with
     * no JSON key, and nothing keeps the two in step.
     */
    @SerializedName("EventAMPM")
    private String ampm;
    /**
     * Dates are longs, and the start and end hour and minute are separate ints, each read from its
     * own key. Nothing in this class combines them.
     */
    @SerializedName("EventBeginDate")
    private long beginDate;
    @SerializedName("EventBeginHour")
    private int beginHour;
    @SerializedName("EventBeginMinute")
    private int beginMinute;
    @SerializedName("EventCatId")
    private long catId;
    /**
     * With no annotation, Gson fills catLogo only from a key named catLogo.
     */
    private String catLogo;
    @SerializedName("EventCatName")
    private String catName;
    @SerializedName("EventCatSection")
    private String catSection;
    @SerializedName("EventCreator")
    private String creator;
    @SerializedName("AnnuaireId")
    private long creatorId;
    /**
     * dateCreation, dateModification, endTime, isPresent and modificator are also unannotated.
     * They keep their defaults unless the JSON uses these exact names or a setter is called.
     */
    private long dateCreation;
    private long dateModification;
    @SerializedName("EventDesc")
    private String des;
    @SerializedName("EventDuration")
    private long duration;
    @SerializedName("EventEndDate")
    private long endDate;
    @SerializedName("EventEndHour")
    private int endHour;
    @SerializedName("EventEndMinute")
    private int endMinute;
    private int endTime;
    @SerializedName("EventCatRecipient")
    private String eventCatRecipient;
    @SerializedName("GroupeId")
    private long groupId;
    @SerializedName("EventId")
    private long id;
    @SerializedName("EventIntensity")
    private long intensity;
    /**
     * An int rather than a boolean, read by its own name.
     */
    private int isPresent;
    @SerializedName("EventLocation")
    private String location;
    private String modificator;
    @SerializedName("PeriodeId")
    private long periodId;
    @SerializedName("EventTitle")
    private String title;
    /**
     * Set only through setIsAmPm or a JSON key named amPm, because EventAMPM goes to ampm above.
     */
    private boolean amPm;
    private String groupName;
    /**
     * formId, responseId, saisonTitle and planifyResponseTitle have getters only, so their values
     * come from the parsed JSON or from a deserialised copy.
     */
    @SerializedName("FormId")
    private long formId;
    @SerializedName("ResponseId")
    private long responseId;
    @SerializedName("SaisonTitle")
    private String saisonTitle;
    @SerializedName("PlanifResponseTitle")
    private String planifyResponseTitle;

    public long getFormId() {
        return formId;
    }

    public long getResponseId() {
        return responseId;
    }

    public String getSaisonTitle() {
        return saisonTitle;
    }

    public String getPlanifyResponseTitle() {
        return planifyResponseTitle;
    }

    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public int getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public int getBeginMinute() {
        return beginMinute;
    }

    public void setBeginMinute(int beginMinute) {
        this.beginMinute = beginMinute;
    }

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public String getCatLogo() {
        return catLogo;
    }

    public void setCatLogo(String catLogo) {
        this.catLogo = catLogo;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatSection() {
        return catSection;
    }

    public void setCatSection(String catSection) {
        this.catSection = catSection;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public long getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(long dateCreation) {
        this.dateCreation = dateCreation;
    }

    public long getDateModification() {
        return dateModification;
    }

    public void setDateModification(long dateModification) {
        this.dateModification = dateModification;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getEventCatRecipient() {
        return eventCatRecipient;
    }

    public void setEventCatRecipient(String eventCatRecipient) {
        this.eventCatRecipient = eventCatRecipient;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIntensity() {
        return intensity;
    }

    public void setIntensity(long intensity) {
        this.intensity = intensity;
    }

    public int getIsPresent() {
        return isPresent;
    }

    public void setIsPresent(int isPresent) {
        this.isPresent = isPresent;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getModificator() {
        return modificator;
    }

    public void setModificator(String modificator) {
        this.modificator = modificator;
    }

    public long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAmPm() {
        return amPm;
    }

    public void setIsAmPm(boolean amPm) {
        this.amPm = amPm;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Builds the form of the event's category, answered under the event's id, for read-only
     * display of the event's answers.
     */
    public Form toForm() {
        // The form takes the category id as its own id and the category name as its title.
        Form form = new Form();
        form.setId(catId);
        form.setTitle(catName);
        // The event's numeric id becomes the response id as text, so event 42 gives "42".
        form.setResponseId(String.valueOf(id));
        // Status 3 is fixed here whatever the event holds, and the event's own formId and
        // responseId fields play no part in the form.
        form.setStatus(3);
        return form;
    }
}
