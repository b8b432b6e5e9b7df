/*
 * Holds one project as Gson reads it from JSON; it is also Serializable. It carries the project's
 * identity and start date, its step and status, a set of per-section on/off flags, and a version
 * counter for messages, bills, documents and tickets. Each counter has an "old" twin with no JSON
 * annotation. Nothing in the class compares a counter with its twin; setters are the only code
 * shown that writes the twins. Several keys are shared with UserInfo and Document.
 */
package com.brirelor.objects.crmclient;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe de gestion des projets
 */
public class Project implements Serializable {

    /**
     * The key "ProjetId" is also read by Document.projectId, and both store it as a String.
     */
    @SerializedName("ProjetId")
    String id;
    @SerializedName("ProjetName")
    String name;
    @SerializedName("ProjetDateBegin")
    long beginDate;
    @SerializedName("CRMIsClientQuote")
    boolean isQuote;
    @SerializedName("CRMIsClientMessage")
    boolean isMessage;
    @SerializedName("CRMIsClientBill")
    boolean isBill;
    /**
     * "= 0" matches the Java default for long. Gson builds the object through the public
     * no-argument constructor, so a version key missing from the JSON leaves the counter at 0.
     */
    @SerializedName("MessageVersion")
    long messageVersion = 0;
    @SerializedName("BillVersion")
    long billVersion = 0;
    @SerializedName("DocumentVersion")
    long documentVersion = 0;
    @SerializedName("TicketVersion")
    long ticketVersion = 0;
    /**
     * These four fields have no annotation, so Gson binds them under their Java names, for example
     * "oldMessageVersion". A server payload using only the annotated keys leaves them at 0 until a
     * setter writes them.
     */
    long oldMessageVersion;
    long oldDocumentVersion;
    long oldBillVersion;
    long oldTicketVersion;
    @SerializedName("CRMIsClientDoc")
    boolean isDoc;
    @SerializedName("CRMIsClientTicket")
    boolean isTicket;
    /**
     * Read from "CRMIsClientForm", the same key that UserInfo reads into isClientForm.
     */
    @SerializedName("CRMIsClientForm")
    private boolean isForm;
    /**
     * The field is named isMeeting but is bound to "CRMIsResaExt", the same key UserInfo reads
     * into isResaExt.
     */
    @SerializedName("CRMIsResaExt")
    private boolean isMeeting;
    @SerializedName("ProjetStepId")
    long stepId;
    @SerializedName("ProjetStatut")
    long status;
    /**
     * Read from "ProjetProbMontant" as a float; it stays 0.0f when the key is missing.
     */
    @SerializedName("ProjetProbMontant")
    float probMontant;
    /**
     * The key "CRMCGUClient" is also read by UserInfo.crmCguClient, and both hold it as a String.
     */
    @SerializedName("CRMCGUClient")
    private String crmCguClient;

    /**
     * Gson uses this constructor, so the field initializers above run before the JSON values are
     * applied.
     */
    public Project() {
    }

    /**
     * Sets only the name. The id stays null, every flag is false and every version counter is 0
     * until set.
     */
    public Project(String projectName) {
        this.name = projectName;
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

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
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

    public long getOldMessageVersion() {
        return oldMessageVersion;
    }

    public void setOldMessageVersion(long oldMessageVersion) {
        this.oldMessageVersion = oldMessageVersion;
    }

    public long getOldBillVersion() {
        return oldBillVersion;
    }

    public void setOldBillVersion(long oldBillVersion) {
        this.oldBillVersion = oldBillVersion;
    }

    public long getOldTicketVersion() {
        return oldTicketVersion;
    }

    public void setOldTicketVersion(long oldTicketVersion) {
        this.oldTicketVersion = oldTicketVersion;
    }

    /**
     * Each old* getter returns exactly what its setter last stored, or 0 if it was never set.
     */
    public long getOldDocumentVersion() {
        return oldDocumentVersion;
    }

    public void setOldDocumentVersion(long oldDocumentVersion) {
        this.oldDocumentVersion = oldDocumentVersion;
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

    public boolean isDoc() {
        return isDoc;
    }

    public void setDoc(boolean doc) {
        isDoc = doc;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public void setMessage(boolean message) {
        isMessage = message;
    }

    public boolean isTicket() {
        return isTicket;
    }

    public void setTicket(boolean ticket) {
        isTicket = ticket;
    }

    public boolean isForm() {
        return isForm;
    }

    public void setForm(boolean form) {
        isForm = form;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public float getProbMontant() {
        return probMontant;
    }

    public void setProbMontant(float probMontant) {
        this.probMontant = probMontant;
    }

    public String getCrmCguClient() {
        return crmCguClient;
    }

    public void setCrmCguClient(String crmCguClient) {
        this.crmCguClient = crmCguClient;
    }
}
