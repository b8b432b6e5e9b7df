/*
 * Carries one form and, in the same object, its response, its place in a structure or project, its
 * schedule and its contact details, so one class can be read from several web-service families.
 * Gson fills it by matching each JSON key against a field's SerializedName value and alternates,
 * or against the field's own name where there is no annotation. Fields whose keys are absent keep
 * 0, false or null. The class has only getters and setters, so nothing ties one field to another,
 * and callers must keep related fields consistent themselves. It is Serializable, so a whole Form
 * can be written out in one piece, its questions and documents included.
 */
package com.brirelor.objects;

import com.brirelor.objects.crm.OvourageDoc;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A form of any family (audit, certificate, intervention, ouvrage, profile, meeting...) with its response and saved state; Gson reads the names the services send.
 */
public class Form implements Serializable {
    /**
     * Fixed so that serialized Forms stay readable across compatible changes to this field list.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson accepts any of the three names for id; if one JSON object holds more than one of them,
     * the value read last is kept.
     */
    @SerializedName(value = "AppFormId", alternate = {"CertiFormId", "OuvrageFormId"})
    private long id;
    /**
     * id2, like every other field without SerializedName, is matched only by its own name, here
     * "id2", under Gson's default naming policy.
     */
    private long id2;
    /**
     * PlanifyName is also an alternate, so a reply carrying it puts that name into title.
     */
    @SerializedName(value = "AppFormTitle", alternate = {"CertiFormTitle", "OuvrageFormTitle", "PlanifyName"})
    private String title;
    /**
     * type is a string, and an OuvrageFormSection value is stored in it unchanged, so the field
     * does not hold one fixed vocabulary.
     */
    @SerializedName(value = "AppFormType", alternate = {"OuvrageFormSection"})
    private String type;
    /**
     * typeId is read from its own key and is not derived from type, so the two can disagree.
     */
    @SerializedName("TypeId")
    private long typeId;
    @SerializedName("AppFormIntro")
    private String description;
    @SerializedName("AppFormLogo")
    private String logo;
    /**
     * The three status ints have no key mapping, start at 0 and have no relation enforced between
     * them.
     */
    private int status;
    private int status1;
    private int status2;
    /**
     * responseId is a String while responseId1 is a long, and nothing converts one into the other;
     * a numeric JSON value read into responseId is kept as its text.
     */
    @SerializedName(value = "AppResponseId", alternate = {"CertiResponseId", "ResponseId"})
    private String responseId;
    private long responseId1;
    /**
     * Four keys feed responseDate, PlanifyNextDate among them, so when a reply carries that key
     * its value lands here. The field is a long, so a formatted date string makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName(value = "AppResponseDate", alternate = {"CertiResponseDate", "PlanifyNextDate", "ResponseDateCreation"})
    private long responseDate;
    /**
     * responseValidator and responseDateValidation have no annotation; validator and
     * validationDate further down are separate fields bound to other keys, and nothing copies one
     * pair to the other.
     */
    private String responseValidator;
    private long responseDateValidation;
    /**
     * parentId and parentResponseId stay 0 when their keys are absent.
     */
    @SerializedName("FormePereId")
    private long parentId;
    @SerializedName("ResponsePereId")
    private long parentResponseId;
    /**
     * Gson matches key names case-sensitively, which is why both FormId2 and formid2 are listed.
     */
    @SerializedName(value = "AppFormPereId", alternate = {"FillFormId", "FormId2", "formid2"})
    private long fillFormId;
    /**
     * fillFormResponseId is a String, so a numeric reponseid2 value is kept as its text.
     */
    @SerializedName(value = "AppResponseIdPere", alternate = {"reponseid2"})
    private String fillFormResponseId;
    /**
     * pereID is an int, while most ids here are longs, so a value above 2147483647 makes Gson
     * throw instead of storing it.
     */
    @SerializedName("OuvrageFormPereId")
    private int pereID;
    private long savedId;
    /**
     * Whichever of these six keys a service sends becomes projectId, so an InterventionId and an
     * OuvrageId both end up in this one field and its meaning depends on the source.
     */
    @SerializedName(value = "ProjetId", alternate = {"CABId", "CertiProjetId", "GroupeId", "GroupeId1", "InterventionId", "OuvrageId"})
    private String projectId;
    @SerializedName("GroupeName")
    private String projectName;
    /**
     * structId is what the service sent, while selectedStructId is a separate field with no key
     * mapping, so setting one never changes the other.
     */
    @SerializedName("StructItemId")
    private long structId;
    @SerializedName("StructItemName")
    private String structName;
    @SerializedName("StructItemLevel")
    private int structLevel;
    private long selectedStructId;
    @SerializedName(value = "ThemeId", alternate = {"InterventionThemeId"})
    private long themeId;
    @SerializedName("ThemeTitle")
    private String themeName;
    @SerializedName("SectionId")
    private long sectionId;
    @SerializedName("OuvrageStepType")
    private String stepType;
    /**
     * Either OuvrageIsStep or OuvrageFormIsPereId sets step. Gson reads JSON true and false here,
     * and for a quoted value it uses Boolean.parseBoolean, so "true" in any letter case gives true
     * and any other text gives false.
     */
    @SerializedName(value = "OuvrageIsStep", alternate = {"OuvrageFormIsPereId"})
    private boolean step;
    @SerializedName("AppFormIsUnique")
    private boolean unique;
    @SerializedName("OuvrageFormIsSeizeEnd")
    private boolean sizeEnd;
    @SerializedName("OuvrageIsShowBeginDate")
    private boolean showBeginDate;
    /**
     * formSize is text from OuvrageFormSeize, while formDureeSize is an int from its own key;
     * nothing converts between them.
     */
    @SerializedName("OuvrageFormSeize")
    private String formSize;
    @SerializedName("OuvrageFormDureeSeize")
    private int formDureeSize;
    /**
     * formVersion has a getter but no setter, so in this class it changes only through
     * deserialization.
     */
    @SerializedName("FormVersion")
    private int formVersion;
    @SerializedName("FormOrder")
    private long order;
    /**
     * userId has one key, but userName also takes CertiRespondor and ResponseCreator, so userName
     * can be set while userId stays 0.
     */
    @SerializedName("AnnuaireId")
    private long userId;
    @SerializedName(value = "AnnuaireName", alternate = {"CertiRespondor", "ResponseCreator"})
    private String userName;
    private String recipientname;
    /**
     * scanResult holds the scanned text while scan below is a separate flag, and neither is set
     * from the other.
     */
    @SerializedName("AppFormScan")
    private String scanResult;
    @SerializedName("OuvrageFormIsScan")
    private boolean scan;
    @SerializedName("OuvrageFormIsChrono")
    private boolean chrono;
    /**
     * duration comes from OuvrageFormDuree, while time has no key mapping, and the two are not
     * linked.
     */
    @SerializedName("OuvrageFormDuree")
    private long duration;
    private long time;
    /**
     * The field is spelled equiment, but Gson reads it from the key "equipment"; renaming the
     * field is harmless, while editing the annotation value changes which key is read.
     */
    @SerializedName("equipment")
    private String equiment;
    /**
     * latitude and longitude default to 0.0 when their keys are absent, and 0.0 is also a valid
     * coordinate.
     */
    @SerializedName("StructItemLatitude")
    private double latitude;
    @SerializedName("StructItemLongitude")
    private double longitude;
    @SerializedName("Validator")
    private String validator;
    @SerializedName("AppResponseValideDate")
    private long validationDate;
    /**
     * isValidate is a String, not a boolean, so its values are kept as the text received.
     */
    private String isValidate;
    private String groupID;
    @SerializedName("EventCatId")
    private long eventCatId;
    private long eventId;
    private String eventTitle;
    /**
     * The begin and end times are four separate ints with no range check; 14:30 is beginHour 14
     * and beginMinute 30.
     */
    private int beginHour;
    private int beginMinute;
    private int endHour;
    private int endMinute;
    private long creationDate;
    /**
     * dispoDay, dispoId and dispo have no key mapping, and dispo is a separate flag, not derived
     * from the other two.
     */
    private long dispoDay;
    private long dispoId;
    private boolean dispo;
    private String intervenant;
    private String intervenantId;
    private String teamId;
    private String atcode;
    /**
     * equipId is an int, while lequip beside it is text; nothing ties the two together.
     */
    private int equipId;
    private String lequip;
    private String gammeId;
    private int instanceId;
    /**
     * The report fields are plain values; reportIsOk and reportIsAQ each have both an is- and a
     * get- accessor that return the same field.
     */
    private long reportId;
    private boolean reportIsOk;
    private boolean reportIsAQ;
    private boolean sign;
    private String ouvrageId;
    private String ouvrageName;
    private String companyNom;
    private String categoryName;
    private String contact;
    private String contactTel;
    private String contactTel2;
    private String contactMail;
    private String location;
    private String mobile;
    private String tel;
    private String updateType;
    /**
     * These flags have no key mapping and start false.
     */
    private boolean echange;
    private boolean filled;
    private boolean loaded;
    private boolean formIsMultiResp;
    /**
     * Java serialization of a Form writes questions and docs too, so it fails unless every element
     * in them is serializable; both lists stay null until set.
     */
    private List<FormQuestion> questions;
    private String comment;
    private List<OvourageDoc> docs;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId2() {
        return id2;
    }

    public void setId2(long id2) {
        this.id2 = id2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus1() {
        return status1;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public long getResponseId1() {
        return responseId1;
    }

    public void setResponseId1(long responseId1) {
        this.responseId1 = responseId1;
    }

    public long getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(long responseDate) {
        this.responseDate = responseDate;
    }

    public String getResponseValidator() {
        return responseValidator;
    }

    public void setResponseValidator(String responseValidator) {
        this.responseValidator = responseValidator;
    }

    public long getResponseDateValidation() {
        return responseDateValidation;
    }

    public void setResponseDateValidation(long responseDateValidation) {
        this.responseDateValidation = responseDateValidation;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getParentResponseId() {
        return parentResponseId;
    }

    public void setParentResponseId(long parentResponseId) {
        this.parentResponseId = parentResponseId;
    }

    public long getFillFormId() {
        return fillFormId;
    }

    public void setFillFormId(long fillFormId) {
        this.fillFormId = fillFormId;
    }

    public String getFillFormResponseId() {
        return fillFormResponseId;
    }

    public void setFillFormResponseId(String fillFormResponseId) {
        this.fillFormResponseId = fillFormResponseId;
    }

    public int getPereID() {
        return pereID;
    }

    public void setPereID(int pereID) {
        this.pereID = pereID;
    }

    public long getSavedId() {
        return savedId;
    }

    public void setSavedId(long savedId) {
        this.savedId = savedId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getStructId() {
        return structId;
    }

    public void setStructId(long structId) {
        this.structId = structId;
    }

    public String getStructName() {
        return structName;
    }

    public void setStructName(String structName) {
        this.structName = structName;
    }

    public void setStructLevel(int structLevel) {
        this.structLevel = structLevel;
    }

    public long getSelectedStructId() {
        return selectedStructId;
    }

    public void setSelectedStructId(long selectedStructId) {
        this.selectedStructId = selectedStructId;
    }

    public long getThemeId() {
        return themeId;
    }

    public void setThemeId(long themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getStepType() {
        return stepType;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public boolean isStep() {
        return step;
    }

    public void setStep(boolean step) {
        this.step = step;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public boolean isSizeEnd() {
        return sizeEnd;
    }

    public void setSizeEnd(boolean sizeEnd) {
        this.sizeEnd = sizeEnd;
    }

    public boolean isShowBeginDate() {
        return showBeginDate;
    }

    public void setShowBeginDate(boolean showBeginDate) {
        this.showBeginDate = showBeginDate;
    }

    public String getFormSize() {
        return formSize;
    }

    public void setFormSize(String formSize) {
        this.formSize = formSize;
    }

    public int getFormDureeSize() {
        return formDureeSize;
    }

    public void setFormDureeSize(int formDureeSize) {
        this.formDureeSize = formDureeSize;
    }

    public int getFormVersion() {
        return formVersion;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRecipientname() {
        return recipientname;
    }

    public void setRecipientname(String recipientname) {
        this.recipientname = recipientname;
    }

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public boolean isChrono() {
        return chrono;
    }

    public void setChrono(boolean chrono) {
        this.chrono = chrono;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEquiment() {
        return equiment;
    }

    public void setEquiment(String equiment) {
        this.equiment = equiment;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getValidator() {
        return validator;
    }

    public void setValidator(String validator) {
        this.validator = validator;
    }

    public long getValidationDate() {
        return validationDate;
    }

    public void setValidationDate(long validationDate) {
        this.validationDate = validationDate;
    }

    public String getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(String isValidate) {
        this.isValidate = isValidate;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public long getEventCatId() {
        return eventCatId;
    }

    public void setEventCatId(long eventCatId) {
        this.eventCatId = eventCatId;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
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

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getDispoDay() {
        return dispoDay;
    }

    public void setDispoDay(long dispoDay) {
        this.dispoDay = dispoDay;
    }

    public long getDispoId() {
        return dispoId;
    }

    public void setDispoId(long dispoId) {
        this.dispoId = dispoId;
    }

    public boolean isDispo() {
        return dispo;
    }

    public void setDispo(boolean dispo) {
        this.dispo = dispo;
    }

    public String getIntervenant() {
        return intervenant;
    }

    public void setIntervenant(String intervenant) {
        this.intervenant = intervenant;
    }

    public String getIntervenantId() {
        return intervenantId;
    }

    public void setIntervenantId(String intervenantId) {
        this.intervenantId = intervenantId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getAtcode() {
        return atcode;
    }

    public void setAtcode(String atcode) {
        this.atcode = atcode;
    }

    public int getEquipId() {
        return equipId;
    }

    public void setEquipId(int equipId) {
        this.equipId = equipId;
    }

    public String getLequip() {
        return lequip;
    }

    public void setLequip(String lequip) {
        this.lequip = lequip;
    }

    public String getGammeId() {
        return gammeId;
    }

    public void setGammeId(String gammeId) {
        this.gammeId = gammeId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public boolean isReportIsOk() {
        return reportIsOk;
    }

    public void setReportIsOk(boolean reportIsOk) {
        this.reportIsOk = reportIsOk;
    }

    /**
     * Returns the same value as isReportIsOk, so either accessor may be used.
     */
    public boolean getReportIsOk() {
        return reportIsOk;
    }

    public boolean isReportIsAQ() {
        return reportIsAQ;
    }

    public void setReportIsAQ(boolean reportIsAQ) {
        this.reportIsAQ = reportIsAQ;
    }

    public boolean getReportIsAQ() {
        return reportIsAQ;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getOuvrageId() {
        return ouvrageId;
    }

    public void setOuvrageId(String ouvrageId) {
        this.ouvrageId = ouvrageId;
    }

    public String getOuvrageName() {
        return ouvrageName;
    }

    public void setOuvrageName(String ouvrageName) {
        this.ouvrageName = ouvrageName;
    }

    public String getCompanyNom() {
        return companyNom;
    }

    public void setCompanyNom(String companyNom) {
        this.companyNom = companyNom;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getContactTel2() {
        return contactTel2;
    }

    public void setContactTel2(String contactTel2) {
        this.contactTel2 = contactTel2;
    }

    public String getContactMail() {
        return contactMail;
    }

    public void setContactMail(String contactMail) {
        this.contactMail = contactMail;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public boolean isEchange() {
        return echange;
    }

    public void setEchange(boolean echange) {
        this.echange = echange;
    }

    /**
     * filled has a getter and no setter, so in this class it changes only when Gson reads a key
     * named filled or a serialized Form is read back.
     */
    public boolean isFilled() {
        return filled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isFormIsMultiResp() {
        return formIsMultiResp;
    }

    public void setFormIsMultiResp(boolean formIsMultiResp) {
        this.formIsMultiResp = formIsMultiResp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this Form.
     */
    public List<FormQuestion> getQuestions() {
        return questions;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show up here.
     */
    public void setQuestions(List<FormQuestion> questions) {
        this.questions = questions;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Like getQuestions, this hands out the stored list itself.
     */
    public List<OvourageDoc> getDocs() {
        return docs;
    }

    /**
     * Keeps the caller's list, so passing null clears the documents.
     */
    public void setDocs(List<OvourageDoc> docs) {
        this.docs = docs;
    }
}
