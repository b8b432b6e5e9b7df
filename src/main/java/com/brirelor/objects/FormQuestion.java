/*
 * A Gson-mapped model of one form question whose fields accept JSON keys from several form
 * families through alternate serialized names, so one type can be filled from any of those
 * payloads. It holds the question definition (type, order, required flag, display, colours,
 * limits), the typed answer values (text, date, number, coordinates, boolean) and links to item
 * lists and related questions. saveAnswer picks the value that matches the current type, wraps it
 * in a FormQuestionItem and writes it through ProfileFormQuestionAnswersTableAdapter. clone builds
 * a new instance by copying fields one by one. Many String getters turn null into "", but several
 * return the raw value.
 */
package com.brirelor.objects;

import android.content.Context;
import android.text.TextUtils;

import com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionAnswersTableAdapter;
import com.brirelor.objects.crm.CDQuestionItem;
import com.brirelor.objects.crm.DRAnswer;
import com.brirelor.objects.crm.DRConfigObject;
import com.brirelor.objects.crm.DRData;
import com.brirelor.objects.crm.LQQuestionItem;
import com.brirelor.utils.SharedPreferenceHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * this class represent the question in form (ouvrage)
 *
 */
public class FormQuestion implements Serializable {
    //region Properties
    private static final long serialVersionUID = -6824550978969671126L;

    /**
     * Gson fills this from whichever listed key the payload carries; if a payload held more than
     * one of them, the one read last would win. saveAnswer stores it as the answer's question id.
     */
    @SerializedName(value = "AppFormQuestId", alternate = {"CertiFormQuestId",
            "OuvrageFormQuestId",
            "EventCatQuestId",
            "EquipQuestId",
            "ProfileQuestId",
            "FieldId"})
    private String id;

    @SerializedName(value = "AppFormQuestTitle", alternate = {"CertiFormQuestTitle",
            "OuvrageFormQuestTitle",
            "EventCatQuestTitle",
            "EquipQuestTitle",
            "EquipQItemText",
            "FieldContent"})
    private String title;

    /**
     * The "NF" initializer stays in place when no type key is present, because Gson builds the
     * object through the implicit no-arg constructor. saveAnswer matches this value against the
     * SurveyQuestion type sets.
     */
    @SerializedName(value = "AppFormQuestTypeId", alternate = {"CertiFormQuestTypeId",
            "OuvrageFormQuestTypeId",
            "EventCatQuestTypeId",
            "EquipQuestTypeId",
            "ProfileQuestTypeId",
            "FieldTypeId"})
    private String type = "NF";
    /**
     * Kept as text rather than a number; getOrder returns "" when the payload omits it.
     */
    @SerializedName(value = "OuvrageFormQuestOrder", alternate = {
            "EventCatQuestOrder",
            "EquipQuestOrder",
            "ProfileQuestOrder",
            "FieldOrder"})
    private String order;
    private String description;
    /**
     * Item lists held per question; getQuestions and getAnswers hand out these same list objects,
     * so callers that change them change this question.
     */
    private ArrayList<FormQuestionItem> questions = new ArrayList<>();
    private ArrayList<FormQuestionItem> answers = new ArrayList<>();
    /**
     * Untyped holder; callers must know what they stored here.
     */
    private Object reports;

    /**
     * Primitive, so it reads 0 when the payload has no child-type key.
     */
    @SerializedName(value = "AppFormQuestChildType", alternate = {"CertiFormQuestChildType",
            "EventCatQuestChildType",
            "OuvrageFormQuestChildType",
            "EquipQuestChildType",
            "ProfileQuestChildType",
            "FieldChildType"})
    private int childType;
    @SerializedName(value = "AppFormQuestIdPere", alternate = {"CertiFormQuestIdPere",
            "OuvrageFormQuestIdPere",
            "EventCatQuestIdPere",
            "EquipQuestIdPere",
            "ProfileQuestIdPere",
            "FieldIdPere"})
    private String itemIdPere;
    /**
     * Read only from FieldItemId; saveAnswer uses it as the saved item's own id.
     */
    @SerializedName(value = "FieldItemId")
    private String childQuestionItemId;
    /**
     * Kept as a string, not a boolean, so callers compare its text.
     */
    @SerializedName(value = "AppFormQuestIsObli", alternate = {"CertiFormQuestIsObli",
            "OuvrageFormQuestIsObli",
            "EventCatQuestIsObli",
            "EquipQuestIsObli",
            "ProfileQuestIsObli",
            "FieldIsObli"})
    private String isRequired;
    @SerializedName(value = "AppFormQuestDisplay", alternate = {"CertiFormQuestDisplay",
            "EventCatQuestDisplay",
            "OuvrageFormQuestDisplay",
            "EquipQuestDisplay",
            "ProfileQuestDisplay",
            "FieldDisplay"})
    private String displayType;
    @SerializedName(value = "AppFormQuestNext", alternate = {"CertiFormQuestNext",
            "OuvrageFormQuestNext",
            "EventCatQuestNext",
            "EquipQuestNext",
            "ProfileQuestNext",
            "FieldNext"})
    private String next;

    @SerializedName(value = "AppFormQuestPhotoSize", alternate = {"CertiFormQuestPhotoSize",
            "OuvrageFormQuestPhotoSize",
            "EventCatQuestPhotoSize",
            "EquipQuestPhotoSize",
            "ProfileQuestPhotoSize",
            "FieldPhotoSize"})
    private int photoSize;

    @SerializedName(value = "AppFormQuestFile", alternate = {"CertiFormQuestFile",
            "OuvrageFormQuestFile",
            "EventCatQuestFile",
            "EquipQuestFile",
            "ProfileQuestFile",
            "FieldFile"})
    private String file;

    /**
     * Accepts fewer alternate keys than the other fields, so payloads from the other families
     * leave it null.
     */
    @SerializedName(value = "AppFormCategory", alternate = {"CertiFormCategory",
            "OuvrageFormCategory",
            "EventCategoryCategory"})
    private String categoryId;

    /**
     * The ContactExt fields hold the raw answer values that saveAnswer reads, one per kind of
     * question type.
     */
    @SerializedName(value = "ContactExtText")
    private String text;

    @SerializedName(value = "ContactExtDate")
    private long date;

    @SerializedName(value = "ContactExtNumber")
    private int number;

    @SerializedName(value = "ContactExtBoolean")
    private int contactExtBoolean;

    @SerializedName(value = "ContactExtLatitude")
    private int latitude;

    /**
     * Latitude and longitude are ints, so any fractional part in the payload cannot be kept here.
     */
    @SerializedName(value = "ContactExtLongitude")
    private int longtitude;

    /**
     * Passed to the adapter only when saveAnswer runs with isContact true.
     */
    @SerializedName(value = "ContactExtGroupeId")
    private int contactGroupId;
    @SerializedName(value = "CertiFormId", alternate = {"OuvrageFormId",
            "EventCatId",
            "EquipId",
            "ContactTypeId"})
    long formId;

    /**
     * Created empty so getCdQuestionItem never returns null unless it is replaced with null; clone
     * shares this object.
     */
    private CDQuestionItem cdQuestionItem = new CDQuestionItem();

    /**
     * Shared by reference with clones, so an item added through a clone also appears here.
     */
    private ArrayList<LQQuestionItem> lqQuestions = new ArrayList<>();

    @SerializedName(value = "OuvrageFormQuestColorBack", alternate = {
            "EventCatQuestColorBack",
            "EquipQuestColorBack",
            "ProfileQuestColorBack",
            "FieldColorBack"})
    String colorBG;
    @SerializedName(value = "OuvrageFormQuestColorFill", alternate = {
            "EventCatQuestColorFill",
            "EquipQuestColorFill",
            "ProfileQuestColorFill",
            "FieldColorFill"})
    String colorFill;

    @SerializedName(value = "OuvrageFormQuestColorText", alternate = {
            "ProfileQuestColorText"})
    String colorText;

    @SerializedName(value = "OuvrageFormQuestPictureBack", alternate = {
            "EventCatQuestPictureBack",
            "EquipQuestPictureBack",
            "ProfileQuestPictureBack",
            "FieldPictureBack"})
    private String file2;

    /**
     * These permission flags are not copied by clone, so a clone reads them as false.
     */
    @SerializedName(value = "OuvrageFormQuestIsAdmin")
    private boolean ouvrageFormQuestIsAdmin;
    @SerializedName(value = "OuvrageFormQuestIsUpdate")
    private boolean ouvrageFormQuestIsUpdate;
    @SerializedName(value = "OuvrageFormQuestIsDelete")
    private boolean ouvrageFormQuestIsDelete;
    @SerializedName(value = "OuvrageFormQuestIsReadOnly")
    private boolean ouvrageFormQuestIsReadOnly;
    @SerializedName(value = "OuvrageFormQuestIsMultiple")
    private boolean ouvrageFormQuestIsMultiple;

    /**
     * Separate from equipQuestIsTitle, which is filled from EquipQuestIsTitle; the two can differ.
     */
    @SerializedName(value = "EquipIsTitle", alternate = {"FieldIsTitle"})
    private boolean isTitle;

    /**
     * The boolean flag; the answer timestamp lives in date, and both have a setter named
     * setIsDate.
     */
    @SerializedName(value = "OuvrageFormQuestIsDate", alternate = {"EquipQuestIsDate"})
    boolean isDate;

    @SerializedName(value = "QuestionFormat")
    String questionFormat;

    @SerializedName(value = "QuestionType")
    String questionType;

    @SerializedName(value = "QuestionId")
    long eventLinkedQuestionId;

    @SerializedName(value = "ResponseGroupeId")
    long sectionId;

    @SerializedName(value = "StepId")
    long stepId;

    @SerializedName(value = "OuvrageFormQuestCivility")
    int civility;

    /**
     * No annotation, so Gson matches it by the field name; getFormType turns null or empty into
     * "".
     */
    private String formType;

    @SerializedName(value = "OuvrageFormQuestLimit")
    String questionLimit;

    @SerializedName(value = "OuvrageFormQuestLimitType")
    String questionLimitType;

    @SerializedName(value = "OuvrageFormQuestLimitMessage")
    String questionLimitMessage;

    @SerializedName(value = "OuvrageFormQuestLimitINF")
    String questionLimitINF;

    @SerializedName(value = "OuvrageFormQuestLimitSUP")
    String questionLimitSUP;

    @SerializedName(value = "OuvrageFormQuestNb")
    long questNb1;

    @SerializedName(value = "OuvrageFormQuestNb2")
    long questNb2;

    @SerializedName(value = "EquipQuestIsTitle")
    private boolean equipQuestIsTitle;

    private String stepChildId;
    @SerializedName(value = "EquipQuestIsConsignation")
    private boolean equipQuestIsConsignation;

    private boolean questionIsConsignation;

    private int unityItemId;

    private String unity;

    private boolean isContactExt;

    @SerializedName(value = "RefId")
    long refId;

    @SerializedName(value = "RefTitle")
    String refTitle;

    /**
     * Not copied by clone; a clone starts with empty linked and child lists.
     */
    private ArrayList<FormQuestion> linkedQuestions = new ArrayList<>();

    private ArrayList<FormQuestion> childQuestions = new ArrayList<>();

    /**
     * clone copies these two lists into new lists that hold the same question objects.
     */
    List<FormQuestion> childSelectedQuestions = new ArrayList<>();

    List<FormQuestion> childUnselectedQuestions = new ArrayList<>();

    /**
     * clone appends these into the new instance's own lists; drAnswers is not copied.
     */
    ArrayList<DRConfigObject> drConfigs = new ArrayList<>();

    ArrayList<DRData> drData = new ArrayList<>();

    Map<String, DRAnswer> drAnswers = new HashMap<>();

    double max;

    String message;

    boolean isShowedAlert;

    /**
     * Default start value; getYearBegin falls back to the same "TY" if it is set to null.
     */
    String yearBegin = "TY";

    /**
     * Default span read and written through getNbyear and setNbyear.
     */
    int nbyear = 3;

    //endregion

    //region Methods

    public void saveAnswer(Context context, boolean isContact, String formUUId) {
        // The branches are tested in order text, date, number, coordinates, boolean, so a type
        // found in two sets takes the first. A type in none of them leaves the title unset, yet
        // the item is still saved.
        FormQuestionItem item = new FormQuestionItem();
        if (SurveyQuestion.TYPES_TO_TEXT.contains(type)) {
            item.setTitle(text);
        } else if (SurveyQuestion.TYPES_TO_DATE.contains(type)) {
            // The long is written as a plain decimal string, for example 0 becomes "0".
            item.setTitle(String.valueOf(date));
        } else if (SurveyQuestion.TYPES_TO_NUMBER.contains(type)) {
            item.setTitle(String.valueOf(number));
        } else if (SurveyQuestion.TYPES_TO_CORDINATOR.contains(type)) {
            // The two ints are joined with a comma, for example 48 and 2 become "48,2".
            item.setTitle(latitude + "," + longtitude);
        } else if (SurveyQuestion.TYPES_TO_BOOLEAN.contains(type)) {
            // A stored 0 is written as "false" and any other value as "true".
            item.setTitle(contactExtBoolean != 0 ? "true" : "false");
        }
        // Uses the raw fields, not the getters, so a missing id stays null here instead of
        // becoming "".
        item.setId(childQuestionItemId);
        item.setQuestionId(id);
        // Tags the answer with the CRM user id kept in shared preferences.
        item.userId = SharedPreferenceHelper.getInstance(context).getCRMUserId();
        // Contact answers carry the parent id, "" when null, and the contact group id. Other
        // answers get the fixed parent "0" and group 0.
        if (isContact) {
            ProfileFormQuestionAnswersTableAdapter.getInstance(context).addField(item, id, getItemIdPere(), contactGroupId, formUUId);
        } else {
            ProfileFormQuestionAnswersTableAdapter.getInstance(context).addField(item, id, "0", 0L, formUUId);
        }

    }

    public boolean isContactExt() {
        return isContactExt;
    }

    public void setContactExt(boolean isContactExt) {
        this.isContactExt = isContactExt;
    }

    public int getUnityItemId() {
        return unityItemId;
    }

    public void setUnityItemId(int unityItemId) {
        this.unityItemId = unityItemId;
    }

    public String getUnity() {
        return unity;
    }

    public void setUnity(String unity) {
        this.unity = unity;
    }

    public boolean isQuestionIsConsignation() {
        return questionIsConsignation;
    }

    public void setQuestionIsConsignation(boolean questionIsConsignation) {
        this.questionIsConsignation = questionIsConsignation;
    }

    public String getStepChildId() {
        return stepChildId;
    }

    public void setStepChildId(String stepChildId) {
        this.stepChildId = stepChildId;
    }

    public boolean isEquipQuestIsConsignation() {
        return equipQuestIsConsignation;
    }

    public void setEquipQuestIsConsignation(boolean equipQuestIsConsignation) {
        this.equipQuestIsConsignation = equipQuestIsConsignation;
    }

    public boolean isOuvrageFormQuestIsReadOnly() {
        return ouvrageFormQuestIsReadOnly;
    }

    public void setOuvrageFormQuestIsReadOnly(boolean ouvrageFormQuestIsReadOnly) {
        this.ouvrageFormQuestIsReadOnly = ouvrageFormQuestIsReadOnly;
    }

    public boolean isOuvrageFormQuestIsAdmin() {
        return ouvrageFormQuestIsAdmin;
    }

    public void setOuvrageFormQuestIsAdmin(boolean ouvrageFormQuestIsAdmin) {
        this.ouvrageFormQuestIsAdmin = ouvrageFormQuestIsAdmin;
    }

    public boolean isOuvrageFormQuestIsUpdate() {
        return ouvrageFormQuestIsUpdate;
    }

    public void setOuvrageFormQuestIsUpdate(boolean ouvrageFormQuestIsUpdate) {
        this.ouvrageFormQuestIsUpdate = ouvrageFormQuestIsUpdate;
    }

    public boolean isOuvrageFormQuestIsDelete() {
        return ouvrageFormQuestIsDelete;
    }

    public void setOuvrageFormQuestIsDelete(boolean ouvrageFormQuestIsDelete) {
        this.ouvrageFormQuestIsDelete = ouvrageFormQuestIsDelete;
    }

    public boolean isOuvrageFormQuestIsMultiple() {
        return ouvrageFormQuestIsMultiple;
    }

    public void setOuvrageFormQuestIsMultiple(boolean ouvrageFormQuestIsMultiple) {
        this.ouvrageFormQuestIsMultiple = ouvrageFormQuestIsMultiple;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so callers always get a non-null string.
     */
    public String getFormType() {
        return TextUtils.isEmpty(formType) ? "" : formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public boolean isEquipQuestIsTitle() {
        return equipQuestIsTitle;
    }

    public void setEquipQuestIsTitle(boolean equipQuestIsTitle) {
        this.equipQuestIsTitle = equipQuestIsTitle;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public Object getReports() {
        return reports;
    }

    public void setReports(Object reports) {
        this.reports = reports;
    }

    /**
     * Returns "" for null so callers can compare it without a null check; saveAnswer reads the
     * field directly.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns "" only if the type was set to null; otherwise it keeps the "NF" default or the
     * loaded value.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FormQuestionItem> getQuestions() {
        return questions;
    }


    public ArrayList<FormQuestionItem> getAnswers() {
        return answers;
    }


    public void addQuestion(FormQuestionItem item) {
        questions.add(item);
    }

    public void addAnswer(FormQuestionItem item) {
        answers.add(item);
    }

    /**
     * Removes the first element equal to item by FormQuestionItem.equals; nothing happens if none
     * matches.
     */
    public void removeAnswer(FormQuestionItem item) {
        answers.remove(item);
    }

    public String getOrder() {
        return order == null ? "" : order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getItemIdPere() {
        return itemIdPere == null ? "" : itemIdPere;
    }

    public void setItemIdPere(String itemIdPere) {
        this.itemIdPere = itemIdPere;
    }

    public String getChildQuestionItemId() {
        return childQuestionItemId == null ? "" : childQuestionItemId;
    }

    public void setChildQuestionItemId(String childQuestionItemId) {
        this.childQuestionItemId = childQuestionItemId;
    }

    public String getIsRequired() {
        return isRequired == null ? "" : isRequired;
    }

    public void setIsRequired(String isRequired) {
        this.isRequired = isRequired;
    }

    /**
     * Keeps the caller's list itself, so later addAnswer or removeAnswer calls change that list
     * too.
     */
    public void setAnswers(ArrayList<FormQuestionItem> answers) {
        this.answers = answers;
    }

    public String getDisplayType() {
        return displayType == null ? "" : displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getNext() {
        return next == null ? "" : next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public int getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(int photoSize) {
        this.photoSize = photoSize;
    }

    public String getFile() {
        return file == null ? "" : file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * Unlike most getters here, this can return null when no category key was read.
     */
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Uses isEmpty, so null and an empty text both come back as "".
     */
    public String getText() {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDate() {
        return date;
    }

    /**
     * Despite its name, this sets the date timestamp; the boolean overload below sets the isDate
     * flag.
     */
    public void setIsDate(long date) {
        this.date = date;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public CDQuestionItem getCdQuestionItem() {
        return cdQuestionItem;
    }

    public void setCdQuestionItem(CDQuestionItem cdQuestionItem) {
        this.cdQuestionItem = cdQuestionItem;
    }

    /**
     * Returns the live list, which a clone shares.
     */
    public ArrayList<LQQuestionItem> getLqQuestions() {
        return lqQuestions;
    }

    public int getNbyear() {
        return nbyear;
    }

    public void setNbyear(int nbyear) {
        this.nbyear = nbyear;
    }

    public String getYearBegin() {
        if (yearBegin == null) return "TY";
        return yearBegin;
    }

    public void setYearBegin(String yearBegin) {
        this.yearBegin = yearBegin;
    }

    public String getColorBG() {
        return colorBG;
    }

    public void setColorBG(String colorBG) {
        this.colorBG = colorBG;
    }

    public String getColorFill() {
        return colorFill;
    }

    public void setColorFill(String colorFill) {
        this.colorFill = colorFill;
    }

    public String getFile2() {
        return file2;
    }

    public void setFile2(String file2) {
        this.file2 = file2;
    }

    public boolean isDate() {
        return isDate;
    }

    /**
     * Overload of setIsDate(long); which one runs depends on the argument type, boolean or long.
     */
    public void setIsDate(boolean date) {
        isDate = date;
    }

    public String getQuestionFormat() {
        return questionFormat;
    }

    public void setQuestionFormat(String questionFormat) {
        this.questionFormat = questionFormat;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public long getEventLinkedQuestionId() {
        return eventLinkedQuestionId;
    }

    public void setEventLinkedQuestionId(long eventLinkedQuestionId) {
        this.eventLinkedQuestionId = eventLinkedQuestionId;
    }

    public ArrayList<FormQuestion> getLinkedQuestions() {
        return linkedQuestions;
    }

    public ArrayList<FormQuestion> getChildQuestions() {
        return childQuestions;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    /**
     * Does not call super.clone; it copies a chosen set of fields into a fresh instance. Fields
     * left out keep their defaults in the copy: answers, linked and child questions, drAnswers,
     * permission flags, title flags, the number, boolean, coordinate and group values, refId,
     * refTitle, the quest numbers, unit data, formType, max, message and the alert flag.
     */
    @Override
    public FormQuestion clone() {
        FormQuestion question = new FormQuestion();
        question.id = id;
        question.title = title;
        question.description = description;
        question.type = type;
        question.order = order;
        // A new list holding the same item objects, so adding or removing items in the copy leaves
        // the original's list alone, while changes to a shared item show in both.
        question.questions = new ArrayList<FormQuestionItem>();
        question.questions.addAll(questions);
        // These two are shared by reference, not copied.
        question.cdQuestionItem = cdQuestionItem;
        question.lqQuestions = lqQuestions;
        question.reports = reports;
        question.childType = childType;
        question.itemIdPere = itemIdPere;
        question.childQuestionItemId = childQuestionItemId;
        question.isRequired = isRequired;
        question.displayType = displayType;
        question.next = next;
        question.photoSize = photoSize;
        question.text = text;
        question.date = date;
        question.formId = formId;
        question.colorBG = colorBG;
        question.colorFill = colorFill;
        question.colorText = colorText;
        question.file = file;
        question.file2 = file2;
        question.categoryId = categoryId;
        question.nbyear = nbyear;
        question.yearBegin = yearBegin;
        question.sectionId = sectionId;
        question.isDate = isDate;
        question.questionFormat = questionFormat;
        question.questionType = questionType;
        question.eventLinkedQuestionId = eventLinkedQuestionId;
        question.stepId = stepId;
        question.civility = civility;
        question.questionLimit = questionLimit;
        question.questionLimitType = questionLimitType;
        question.questionLimitMessage = questionLimitMessage;
        question.questionLimitINF = questionLimitINF;
        question.questionLimitSUP = questionLimitSUP;
        question.questionIsConsignation = questionIsConsignation;
        question.childSelectedQuestions = new ArrayList<>();
        question.childSelectedQuestions.addAll(childSelectedQuestions);
        question.childUnselectedQuestions = new ArrayList<>();
        question.childUnselectedQuestions.addAll(childUnselectedQuestions);
        // The new instance's lists come from its field initializers, so appending here leaves the
        // original's lists unchanged.
        question.drConfigs.addAll(drConfigs);
        question.drData.addAll(drData);
        return question;
    }

    public int getCivility() {
        return civility;
    }

    public void setCivility(int civility) {
        this.civility = civility;
    }

    public String getQuestionLimit() {
        return questionLimit;
    }

    public void setQuestionLimit(String questionLimit) {
        this.questionLimit = questionLimit;
    }

    public String getQuestionLimitType() {
        return questionLimitType;
    }

    public void setQuestionLimitType(String questionLimitType) {
        this.questionLimitType = questionLimitType;
    }

    public String getQuestionLimitMessage() {
        return questionLimitMessage;
    }

    public void setQuestionLimitMessage(String questionLimitMessage) {
        this.questionLimitMessage = questionLimitMessage;
    }

    public String getQuestionLimitINF() {
        return questionLimitINF;
    }

    public void setQuestionLimitINF(String questionLimitINF) {
        this.questionLimitINF = questionLimitINF;
    }

    public String getQuestionLimitSUP() {
        return questionLimitSUP;
    }

    public void setQuestionLimitSUP(String questionLimitSUP) {
        this.questionLimitSUP = questionLimitSUP;
    }


    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    /**
     * Returns the live list; callers add to it directly.
     */
    public ArrayList<DRConfigObject> getDRConfigs() {
        return drConfigs;
    }

    public ArrayList<DRData> getDRData() {
        return drData;
    }

    /**
     * Live map with String keys; clone leaves the copy's map empty.
     */
    public Map<String, DRAnswer> getDrAnswers() {
        return drAnswers;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isShowedAlert() {
        return isShowedAlert;
    }

    public void setShowedAlert(boolean showedAlert) {
        this.isShowedAlert = showedAlert;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /**
     * Live list, copied into a new list with the same elements by clone.
     */
    public List<FormQuestion> getChildSelectedQuestions() {
        return childSelectedQuestions;
    }

    public List<FormQuestion> getChildUnselectedQuestions() {
        return childUnselectedQuestions;
    }

    public String getColorText() {
        return colorText;
    }

    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    public String getRefTitle() {
        return refTitle;
    }

    public void setRefTitle(String refTitle) {
        this.refTitle = refTitle;
    }

    public long getQuestNb1() {
        return questNb1;
    }

    public void setQuestNb1(long questNb1) {
        this.questNb1 = questNb1;
    }

    public long getQuestNb2() {
        return questNb2;
    }

    public void setQuestNb2(long questNb2) {
        this.questNb2 = questNb2;
    }

    //endregion
}
