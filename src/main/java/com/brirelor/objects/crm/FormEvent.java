/*
 * Links an event to a form, a group, a category and a period, together with a title and a begin
 * date, all read by Gson. Unlike most classes beside it, it is not Serializable. The Event and
 * EventCategory objects are held in their own fields, filled through setters or from JSON keys
 * that match the field names.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class FormEvent {

    @SerializedName("EventId")
    long eventId;

    @SerializedName("OuvrageFormId")
    long formId;

    @SerializedName("GroupeId")
    long groupId;

    @SerializedName("EventCatId")
    long catId;

    @SerializedName("EventTitle")
    String eventTitle;

    /**
     * event and category carry no SerializedName, so Gson binds them to the keys "event" and
     * "category". catId is stored separately and is never checked against the category's own id.
     */
    Event event;

    EventCategory category;

    /**
     * Gson reads the begin date from either "beginDate" or "EventBeginDate" but always writes it
     * back as "beginDate".
     */
    @SerializedName(value = "beginDate", alternate = "EventBeginDate")
    long beginDate;

    @SerializedName("PeriodeId")
    long periodId;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public EventCategory getCategory() {
        return category;
    }

    public void setCategory(EventCategory category) {
        this.category = category;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }
}
