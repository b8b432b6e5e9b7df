/*
 * Holds the signed-in contact's profile as Gson reads it from JSON. It covers identity (id, name,
 * mail, device), client and CRM ids, a template version, the current project's summary, and
 * display strings. It also carries the same section flags and version counters that Project uses,
 * under the same keys, plus form and meeting flags and their versions. Two fields, deviceId and
 * projectId, have no annotation, so Gson binds them under their Java names. Missing keys leave
 * null, false or 0.
 */
package com.brirelor.objects.crmclient;

import com.google.gson.annotations.SerializedName;

/**
 * Document and Project implement Serializable, but this class does not. Java object serialization
 * of anything that holds a UserInfo throws NotSerializableException.
 */
public class UserInfo {
    /**
     * Background value read from "CRMBackGround" as a plain String; its format is not interpreted
     * here.
     */
    @SerializedName("CRMBackGround")
    private String background;
    @SerializedName("OuvCategoryName")
    private String ouvCategoryName;
    @SerializedName("OuvrageName")
    private String ouvrageName;
    @SerializedName("StructItemName")
    private String structItemName;
    @SerializedName("CRMCGUClient")
    private String crmCguClient;
    /**
     * Same key as Project.isForm, under a different field name.
     */
    @SerializedName("CRMIsClientForm")
    private boolean isClientForm;
    /**
     * The form and meeting versions are int, while the other version counters in this class and in
     * Project are long.
     */
    @SerializedName("FormVersion")
    private int formVersion;
    @SerializedName("MeetingVersion")
    private int meetingVersion;
    /**
     * Same key as Project.isMeeting; read from "CRMIsResaExt".
     */
    @SerializedName("CRMIsResaExt")
    private boolean isResaExt;
    @SerializedName("ContactId")
    String id;
    @SerializedName("ContactName")
    String name;
    @SerializedName("ContactMail")
    String email;
    /**
     * No annotation, so the JSON key is "deviceId". The setter takes a parameter named chipId but
     * writes this field.
     */
    String deviceId;
    @SerializedName("ClientId")
    String clientId;
    @SerializedName("CRMId")
    String crmId;
    @SerializedName("CRMTemplateVersion")
    long templateVersion;
    /**
     * No annotation, so Gson reads this from "projectId". A payload that carries the id only as
     * "ProjetId", the key Project and Document use, leaves this field null.
     */
    String projectId;
    /**
     * The project step, status, name and begin date below use the same keys as the matching fields
     * in Project, so one payload fills both classes alike.
     */
    @SerializedName("ProjetStepId")
    long projectStepId;
    @SerializedName("ProjetStatut")
    long projectStatus;
    @SerializedName("ProjetName")
    String projectName;
    @SerializedName("ProjetDateBegin")
    long projectBegin;
    /**
     * The project version appears only in this class; Project has no field for "ProjetVersion".
     */
    @SerializedName("ProjetVersion")
    long projectVersion;
    @SerializedName("CRMIsClientQuote")
    boolean isQuote;
    @SerializedName("CRMIsClientMessage")
    boolean isMessage;
    @SerializedName("CRMIsClientBill")
    boolean isBill;
    /**
     * There is no explicit initializer or constructor, so Gson uses the implicit no-argument
     * constructor. Each counter therefore stays 0 when its key is missing.
     */
    @SerializedName("MessageVersion")
    long messageVersion;
    @SerializedName("BillVersion")
    long billVersion;
    @SerializedName("DocumentVersion")
    long documentVersion;
    @SerializedName("TicketVersion")
    long ticketVersion;
    @SerializedName("CRMIsClientDoc")
    boolean isDoc;
    @SerializedName("CRMIsClientTicket")
    boolean isTicket;

    public String getCrmCguClient() {
        return crmCguClient;
    }

    public void setCrmCguClient(String crmCguClient) {
        this.crmCguClient = crmCguClient;
    }

    public boolean isClientForm() {
        return isClientForm;
    }

    public void setClientForm(boolean clientForm) {
        isClientForm = clientForm;
    }

    public int getFormVersion() {
        return formVersion;
    }

    public void setFormVersion(int formVersion) {
        this.formVersion = formVersion;
    }

    public int getMeetingVersion() {
        return meetingVersion;
    }

    public void setMeetingVersion(int meetingVersion) {
        this.meetingVersion = meetingVersion;
    }

    public boolean isResaExt() {
        return isResaExt;
    }

    public void setResaExt(boolean resaExt) {
        isResaExt = resaExt;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getOuvrageName() {
        return ouvrageName;
    }

    public void setOuvrageName(String ouvrageName) {
        this.ouvrageName = ouvrageName;
    }

    public String getStructItemName() {
        return structItemName;
    }

    public void setStructItemName(String structItemName) {
        this.structItemName = structItemName;
    }

    public String getOuvCategoryName() {
        return ouvCategoryName;
    }

    public void setOuvCategoryName(String ouvCategoryName) {
        this.ouvCategoryName = ouvCategoryName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The parameter name chipId differs from the field, but the value is stored in deviceId, which
     * getDeviceId returns.
     */
    public void setDeviceId(String chipId) {
        this.deviceId = chipId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCrmId() {
        return crmId;
    }

    public void setCrmId(String crmId) {
        this.crmId = crmId;
    }

    public long getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(long templateVersion) {
        this.templateVersion = templateVersion;
    }

    public boolean isQuote() {
        return isQuote;
    }

    public void setQuote(boolean quote) {
        isQuote = quote;
    }

    public boolean isBill() {
        return isBill;
    }

    public void setBill(boolean bill) {
        isBill = bill;
    }

    public boolean isTicket() {
        return isTicket;
    }

    public void setTicket(boolean ticket) {
        isTicket = ticket;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public void setMessage(boolean message) {
        isMessage = message;
    }

    public boolean isDoc() {
        return isDoc;
    }

    public void setDoc(boolean doc) {
        isDoc = doc;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getProjectBegin() {
        return projectBegin;
    }

    public void setProjectBegin(long projectBegin) {
        this.projectBegin = projectBegin;
    }

    public long getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(long projectVersion) {
        this.projectVersion = projectVersion;
    }

    public long getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(long messageVersion) {
        this.messageVersion = messageVersion;
    }

    public long getBillVersion() {
        return billVersion;
    }

    public void setBillVersion(long billVersion) {
        this.billVersion = billVersion;
    }

    public long getTicketVersion() {
        return ticketVersion;
    }

    public void setTicketVersion(long ticketVersion) {
        this.ticketVersion = ticketVersion;
    }

    public long getDocumentVersion() {
        return documentVersion;
    }

    public void setDocumentVersion(long documentVersion) {
        this.documentVersion = documentVersion;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getProjectStepId() {
        return projectStepId;
    }

    public void setProjectStepId(long projectStepId) {
        this.projectStepId = projectStepId;
    }

    public long getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(long projectStatus) {
        this.projectStatus = projectStatus;
    }

}
