/*
 * A Gson-filled record of a project with its company, contact, manager, status, step and priority.
 * It is Serializable, so it can travel in Intent or Bundle extras. Besides the ids and names
 * parsed from JSON, the company and the contact can be attached as whole objects.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Project implements Serializable {
    /**
     * Without an annotation, Gson fills it from a key named company that holds an object;
     * otherwise it stays null until setCompany.
     */
    private Company company;
    @SerializedName("CompanyId")
    private long companyId;
    @SerializedName("CompanyNom")
    private String companyName;
    /**
     * Being transient keeps the contact out of both Java serialisation and Gson. A Project passed
     * through an Intent or parsed from JSON therefore arrives with a null contact, and the contact
     * exists only in memory after setContact.
     */
    private transient Contact contact;
    @SerializedName("ProjetDateBegin")
    private Long dateBegin;
    @SerializedName("ProjetId")
    private long id;
    /**
     * The manager and contact names come from lowercase keys, unlike the other keys here.
     */
    @SerializedName("manager")
    private String managerName;
    @SerializedName("ProjetName")
    private String name;
    @SerializedName("ProjectComment")
    private String projectComment;
    @SerializedName("ProjetStatut")
    private int status;
    @SerializedName("ProjetStepId")
    private long stepId;
    @SerializedName("ContactId")
    private long contactId;
    @SerializedName("contact")
    private String contactName;
    @SerializedName("FonctionNom")
    private String functionName;
    @SerializedName("ProjetPriorityLevel")
    private long priorityLevel;
    /**
     * Unannotated, so it stays 0 unless the JSON has a key named projectType or setProjectType is
     * called.
     */
    private long projectType;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(Long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProjectComment() {
        return projectComment;
    }

    public void setProjectComment(String projectComment) {
        this.projectComment = projectComment;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setPriorityLevel(long priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public long getPriorityLevel() {
        return priorityLevel;
    }

    public long getProjectType() {
        return projectType;
    }

    public void setProjectType(long projectType) {
        this.projectType = projectType;
    }
}
