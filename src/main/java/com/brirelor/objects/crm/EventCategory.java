/*
 * Holds one event category read by Gson from the JSON keys named in each SerializedName: a name, a
 * section, a logo, two recipient strings and a set of boolean switches. toString shows the
 * category as its bare name, and toForm turns it into a Form that reuses the category id. Every
 * field is a primitive or a String, so an instance can go through Java serialization as it stands.
 */
package com.brirelor.objects.crm;

import androidx.annotation.NonNull;

import com.brirelor.objects.Form;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventCategory implements Serializable {

    /**
     * The id is a long read from EventCatId, and toForm copies it into both the Form's numeric id
     * and its text response id.
     */
    @SerializedName("EventCatId")
    long id;

    @SerializedName("EventCatName")
    String name;

    @SerializedName("EventCatIsBeginDate")
    boolean isBeginDate;

    @SerializedName("EventCatIsEndDate")
    boolean isEndDate;

    @SerializedName("EventCatIsDuration")
    boolean isDuration;

    @SerializedName("EventCatIsShowPast")
    boolean isShowPast;

    @SerializedName("EventCatIsDesc")
    boolean isDescription;

    @SerializedName("EventCatIsIntensite")
    boolean isIntensite;

    @SerializedName("EventCatIsModifyPast")
    boolean isModifyPast;

    @SerializedName("EventCatIsLocation")
    boolean isLocation;

    /**
     * recipient and eventCatRecipient are separate fields bound to the distinct keys
     * EventCatRecipient and EventCatRecipient1, so each getter returns only its own key's value
     * and neither falls back to the other.
     */
    @SerializedName("EventCatRecipient")
    String recipient;

    @SerializedName("EventCatIsTitle")
    boolean isTitle;

    @SerializedName("EventCatIsAMPM")
    boolean isAMPM;

    @SerializedName("EventCatSection")
    String catSection;

    @SerializedName("EventCatRecipient1")
    String eventCatRecipient;

    @SerializedName("EventCatLogo")
    String logo;

    /**
     * Returns the raw name with no id or other text added, so wherever the category is rendered as
     * a string only its name appears.
     */
    @NonNull
    @Override
    public String toString() {
        return name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isAMPM() {
        return isAMPM;
    }

    public void setAMPM(boolean AMPM) {
        isAMPM = AMPM;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isBeginDate() {
        return isBeginDate;
    }

    public void setBeginDate(boolean beginDate) {
        isBeginDate = beginDate;
    }

    public boolean isEndDate() {
        return isEndDate;
    }

    public void setEndDate(boolean endDate) {
        isEndDate = endDate;
    }

    public boolean isDuration() {
        return isDuration;
    }

    public void setDuration(boolean duration) {
        isDuration = duration;
    }

    public boolean isShowPast() {
        return isShowPast;
    }

    public void setShowPast(boolean showPast) {
        isShowPast = showPast;
    }

    public boolean isDescription() {
        return isDescription;
    }

    public void setDescription(boolean description) {
        isDescription = description;
    }

    public boolean isIntensite() {
        return isIntensite;
    }

    public void setIntensite(boolean intensite) {
        isIntensite = intensite;
    }

    public boolean isModifyPast() {
        return isModifyPast;
    }

    public void setModifyPast(boolean modifyPast) {
        isModifyPast = modifyPast;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    /**
     * Builds a new Form on each call from the id and name alone. For id 42 and name "Visit" the
     * Form gets id 42, title "Visit", response id "42" and status 3. The switches, recipients,
     * section and logo are not copied.
     */
    public Form toForm() {
        Form form = new Form();
        form.setId(id);
        form.setTitle(name);
        form.setResponseId(String.valueOf(id));
        form.setStatus(3);
        return form;
    }

    public String getEventCatRecipient() {
        return eventCatRecipient;
    }

    public void setEventCatRecipient(String eventCatRecipient) {
        this.eventCatRecipient = eventCatRecipient;
    }

    public String getCatSection() {
        return catSection;
    }

    public void setCatSection(String catSection) {
        this.catSection = catSection;
    }
}
