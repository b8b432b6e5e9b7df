/*
 * Holds one item of a form question, such as an option with its id, title, value and flags, and is
 * filled mostly by Gson from JSON whose key names differ by form kind. Several fields list
 * alternate keys in @SerializedName, so one field takes its value from whichever of those keys the
 * JSON carries. The getters for id, title and form type turn null into "", and equals compares
 * items by id only. Each item also carries two lists of child FormQuestion objects, selected and
 * unselected, which callers change through the list references the getters return.
 */
package com.brirelor.objects;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so every non-transient field, including the two child question lists,
 * is written when an item is serialized.
 */
public class FormQuestionItem implements Serializable {

    /**
     * Fixed so that serialized items stay readable; changing it makes Java serialization reject
     * instances written under the old value with an InvalidClassException.
     */
    private static final long serialVersionUID = -2652908871846026852L;

    String userId;
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Has no annotation; read it through getFormType, which never returns null.
     */
    private String formType;
    // Only filled through Gson deserialization
    @SerializedName("ContactExtGroupeId")
    private int groupeId;
    /**
     * One field for seven possible keys; if the JSON holds more than one of them, Gson keeps the
     * value it reads last.
     */
    @SerializedName(value= "AppFormQItemIdPere" , alternate = {"CertiFormQItemIdPere", "OuvrageFormQItemIdPere", "EventCatQItemIdPere","ProfileQItemIdPere", "EquipQItemIdPere","FieldItemIdPere"})
    private String itemIdPere;
    /**
     * A missing key leaves this at 0, the same value as an explicit zero id.
     */
    @SerializedName("ProfileQItemId")
    long profileItemId;
    @SerializedName("ProfileQuestOrder")
    private long profileQuestOrder;
    @SerializedName("ProfileQuestTitle")
    private String profileQuestTitle;
    @SerializedName("ProfileQuestIsTeam")
    private boolean profileQuestIsTeam;
    public long getProfileQuestOrder() {
        return profileQuestOrder;
    }
    public void setProfileQuestOrder(long profileQuestOrder) {
        this.profileQuestOrder = profileQuestOrder;
    }
    public String getProfileQuestTitle() {
        return profileQuestTitle;
    }
    public void setProfileQuestTitle(String profileQuestTitle) {
        this.profileQuestTitle = profileQuestTitle;
    }
    public boolean isProfileQuestIsTeam() {
        return profileQuestIsTeam;
    }
    public void setProfileQuestIsTeam(boolean profileQuestIsTeam) {
        this.profileQuestIsTeam = profileQuestIsTeam;
    }
    /**
     * Mapped from "ResponseGroupeId" although the field is named sectionId.
     */
    @SerializedName("ResponseGroupeId")
    private long sectionId;

    /**
     * JSON numbers are narrowed to float, so coordinates keep only about seven significant digits.
     */
    @SerializedName("OuvrageFormRespLatitude")
    private float latitude;
    @SerializedName("OuvrageFormRespLongitude")
    private float longitude;

    /**
     * "ResponseIsSelected" or "checked" fill this flag, which is separate from isSelected, and
     * isSelected has no key mapping.
     */
    @SerializedName(alternate = "checked", value="ResponseIsSelected")
    boolean isChecked;
    public String getItemIdPere() {
        return itemIdPere;
    }
    public void setItemIdPere(String itemIdPere) {
        this.itemIdPere = itemIdPere;
    }
    public float getLatitude() {
        return latitude;
    }
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
    public float getLongitude() {
        return longitude;
    }
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    /**
     * A long, whereas questionId and id are Strings; the alternates cover several form kinds under
     * one field.
     */
    @SerializedName(value="CertiFormId", alternate = {"OuvrageFormId","EventCatId","EventId","EquipId"})
    private long formId;
    @SerializedName("ItemType")
    private String itemType;
    @SerializedName(value="AppFormQItemValue" , alternate = {"CRMItemValue", "CertiFormQItemValue", "OuvrageFormQItemValue", "EventCatQItemValue","ProfileQItemValue", "EquipQItemValue","FieldItemValue"})
    private String itemValue;
    /**
     * Kept as a String, so ids are compared as text and not as numbers.
     */
    @SerializedName(value= "AppFormQuestId" , alternate = {"CertiFormQuestId", "OuvrageFormQuestId", "EventCatQuestId", "EquipQuestId","FieldId", "ProfileQuestId"})
    private String questionId;

    /**
     * Gson builds instances through this constructor, so the field initializers run and both child
     * question lists start as empty lists, not null.
     */
    public FormQuestionItem() {
    }
    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    @SerializedName("CRMListCode")
    private String listCode;

    boolean isSelected;
    /**
     * The identity of the item: equals compares this field only.
     */
    @SerializedName(value="AppFormQItemId", alternate = {"CRMItemId","ItemId", "CertiFormQItemId","OuvrageFormQItemId","AnnuaireId", "EventCatQItemId", "EquipQItemId", "FieldItemId"})
    private String id;
    /**
     * Titles come from many key names, including question-level keys such as "EquipQuestTitle" and
     * response keys such as "OuvrageFormRespText".
     */
    @SerializedName(value="AppFormQItemText", alternate = {"CRMItemText","CertiFormQItemText", "OuvrageFormQItemText" ,"AnnuaireName","EventCatQItemText", "ProfileQItemText", "EquipQuestTitle",  "EquipQItemText","FieldItemText", "OuvrageFormRespText"})
    private String title;

    /**
     * Both null and "" come back as "", so callers can compare the result without a null check.
     */
    public String getFormType() {
        return TextUtils.isEmpty(formType)?"":formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    @SerializedName("FieldItemText2")
    private String title2;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Maps null to "", so the result is never null; equals relies on this.
     */
    public String getId() {
        return id==null? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Maps null to "" for display, unlike toString, which returns the raw field.
     */
    public String getTitle() {
        return title==null? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For items built in code: only id and title are set, numbers stay 0, flags false, and both
     * child lists start empty.
     */
    public FormQuestionItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Returns the raw title, so the result is null when no title was set, whereas getTitle gives
     * "".
     */
    @Override
    public String toString() {return title;}

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }


    /**
     * Returns 0 when none of the order keys was present.
     */
    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }
    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getLinkedQuestionId() {
        return linkedQuestionId;
    }

    public void setLinkedQuestionId(String linkedQuestionId) {
        this.linkedQuestionId = linkedQuestionId;
    }


    /**
     * Filled from "FieldItemOrder", "CRMItemOrder" or "ProfileQItemOrder", whichever the JSON has.
     */
    @SerializedName(value = "FieldItemOrder" , alternate = {"CRMItemOrder" , "ProfileQItemOrder"})
    private long order;
    /**
     * Filled from one of three parent-question keys; null when none is present.
     */
    @SerializedName(value = "OuvrageFormQuestIdPere" , alternate = {"EquipQuestIdPere" , "ProfileQuestIdPere"})
    private String linkedQuestionId;

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    @SerializedName("OuvrageFormQuestTypeId")
    String questionType;
    @SerializedName(value = "OuvrageFormQItemLabel" , alternate = {"ProfileQItemLabel" , "EquipQItemLabel"})
    String itemLabel;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPictureInactive() {
        return pictureInactive;
    }

    public void setPictureInactive(String pictureInactive) {
        this.pictureInactive = pictureInactive;
    }

    /**
     * Here value and alternate are written in reverse order; the main key is
     * "OuvrageFormQItemPictureInactive".
     */
    @SerializedName(alternate = "EquipQItemPictureInactive" , value = "OuvrageFormQItemPictureInactive")
    String pictureInactive;

    public long getProfileItemId() {
        return profileItemId;
    }

    public void setProfileItemId(long profileItemId) {
        this.profileItemId = profileItemId;
    }

    /**
     * Has no setter; callers add to and remove from this list through the reference
     * getChildSelectedQuestions returns.
     */
    List<FormQuestion> childSelectedQuestions = new ArrayList<>();

    public List<FormQuestion> getChildSelectedQuestions() {
        return childSelectedQuestions;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this item.
     */
    public List<FormQuestion> getChildUnelectedQuestions() {
        return childUnelectedQuestions;
    }

    public void setChildUnelectedQuestions(List<FormQuestion> childUnelectedQuestions) {
        this.childUnelectedQuestions = childUnelectedQuestions;
    }

    /**
     * Starts empty but can be swapped by setChildUnelectedQuestions, which stores whatever list it
     * is given, null included.
     */
    List<FormQuestion> childUnelectedQuestions = new ArrayList<>();

    @SerializedName(value = "OuvrageFormQItemBubble" , alternate = "EquipQItemBubble")
    String itemBubble;

    public String getItemBubble() {
        return itemBubble;
    }

    public void setItemBubble(String itemBubble) {
        this.itemBubble = itemBubble;
    }

    public boolean isTrigger() {
        return isTrigger;
    }

    public void setTrigger(boolean trigger) {
        isTrigger = trigger;
    }

    /**
     * Not annotated, so it changes only through setTrigger or a JSON key named like the field.
     */
    boolean isTrigger;

    /**
     * Equal means same id text. Two items with id "7" are equal whatever their titles, and an item
     * whose own id is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(@Nullable  Object obj) {
        if(obj == null)
            return false;
        FormQuestionItem item = (FormQuestionItem) obj;
        // Because getId turns null into "", the left test always holds and the outcome rests on
        // this.id. With the other id null and this id "", "".equals("") gives true.
        if(item.getId() != null && id != null)
            return item.getId().equals(id);
        return false;
    }

    /**
     * Static access to the same constant the serialization runtime reads.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
