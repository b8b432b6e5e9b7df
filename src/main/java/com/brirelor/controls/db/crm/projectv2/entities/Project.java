/*
 * Room entity and Gson model for the projects table, identified by ProjetId and tied to a client
 * by ClientId. Fields are package-private, so relation holders in this package such as
 * ProjectWithActions read them directly, while code elsewhere goes through the getters and
 * setters. ProjectAction rows point at PROJECT_ID through a foreign key, and StructureWithProjects
 * groups projects by CLIENT_ID. Equality and hashing use only the id, and toString falls back to
 * no_project when the name is empty.
 */
package com.brirelor.controls.db.crm.projectv2.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.Contact;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = Project.PROJECT_TABLE_NAME)
public class Project extends BaseEntity {

    public final static String PROJECT_TABLE_NAME = "projects";

    /**
     * Referenced by StructureWithProjects as the child column that links projects to a structure
     * item with the same ClientId.
     */
    public final static String CLIENT_ID = "ClientId";

    /**
     * Shared with ProjectAction.PROJECT_ID and used as the parent column of both its foreign key
     * and the ProjectWithActions relation, so renaming it must keep those in step.
     */
    public final static String PROJECT_ID = "ProjetId";

    @SerializedName(Project.PROJECT_ID)
    @PrimaryKey
    @ColumnInfo(name = Project.PROJECT_ID)
    long id;

    @SerializedName("ProjetName")
    @ColumnInfo(name = "ProjetName")
    String name;

    /**
     * Uses a literal equal to CLIENT_ID; both must name the same column for the
     * StructureWithProjects relation to match.
     */
    @SerializedName("ClientId")
    @ColumnInfo(name = "ClientId")
    long clientId;

    /**
     * Read directly by ProjectWithActions.percentProgress, which treats it as epoch milliseconds
     * through Calendar.setTimeInMillis.
     */
    @SerializedName("ProjetDateBegin")
    @ColumnInfo(name = "ProjetDateBegin")
    long dateBegin;

    @SerializedName("ProjetDateEnd")
    @ColumnInfo(name = "ProjetDateEnd")
    long dateEnd;

    @SerializedName("ProjetEstimatedEnd")
    @ColumnInfo(name = "ProjetEstimatedEnd")
    long estimatedEnd;

    @SerializedName("ProjetDurationTimeEstimated")
    @ColumnInfo(name = "ProjetDurationTimeEstimated")
    double durationTimeEstimated;

    @SerializedName("ProjetDurationTimePassed")
    @ColumnInfo(name = "ProjetDurationTimePassed")
    double durationTimePassed;

    /**
     * Stored as received; nothing in this class computes it from the two durations above.
     */
    @SerializedName("ProjetDurationPercent")
    @ColumnInfo(name = "ProjetDurationPercent")
    double durationPercent;

    @SerializedName("ProjetStatut")
    @ColumnInfo(name = "ProjetStatut")
    int status;

    @SerializedName("managerid")
    @ColumnInfo(name = "managerid")
    long managerId;

    @SerializedName("manager")
    @ColumnInfo(name = "manager")
    String managerName;

    @SerializedName("CompanyId")
    @ColumnInfo(name = "CompanyId")
    long companyId;

    @SerializedName("CompanyNom")
    @ColumnInfo(name = "CompanyNom")
    String companyName;

    @SerializedName("ContactId")
    @ColumnInfo(name = "ContactId")
    long contactId;

    @SerializedName("contact")
    @ColumnInfo(name = "contact")
    String contactName;

    @SerializedName("FonctionNom")
    @ColumnInfo(name = "FonctionNom")
    String functionName;

    @SerializedName("ProjetStepId")
    @ColumnInfo(name = "ProjetStepId")
    long stepId;

    @SerializedName("ProjetPriorityLevel")
    @ColumnInfo(name = "ProjetPriorityLevel")
    long priorityLevel;

    @Ignore
    Contact contact2;

    @Ignore
    Company company;

    @Ignore
    long projectType;

    @SerializedName("ProjectComment")
    @ColumnInfo(name = "ProjectComment")
    String projectComment;

    /**
     * These accessors expose the package-private fields to code outside this package and do no
     * validation or conversion.
     */
    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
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

    public long getDateBegin() {
        return dateBegin;
    }

    public void setDateBegin(long dateBegin) {
        this.dateBegin = dateBegin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProjectComment() {
        return projectComment;
    }

    public void setProjectComment(String projectComment) {
        this.projectComment = projectComment;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public long getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(long priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Reads the same contact2 field as getContact2, so both getter and setter pairs share one
     * value.
     */
    public Contact getContact() {
        return contact2;
    }

    public void setContact(Contact contact) {
        this.contact2 = contact;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public long getProjectType() {
        return projectType;
    }

    public void setProjectType(long projectType) {
        this.projectType = projectType;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public Contact getContact2() {
        return contact2;
    }

    public void setContact2(Contact contact2) {
        this.contact2 = contact2;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public long getManagerId() {
        return managerId;
    }

    public void setManagerId(long managerId) {
        this.managerId = managerId;
    }

    public double getDurationTimeEstimated() {
        return durationTimeEstimated;
    }

    public void setDurationTimeEstimated(double durationTimeEstimated) {
        this.durationTimeEstimated = durationTimeEstimated;
    }

    public double getDurationTimePassed() {
        return durationTimePassed;
    }

    public void setDurationTimePassed(double durationTimePassed) {
        this.durationTimePassed = durationTimePassed;
    }

    public double getDurationPercent() {
        return durationPercent;
    }

    public void setDurationPercent(double durationPercent) {
        this.durationPercent = durationPercent;
    }

    public long getEstimatedEnd() {
        return estimatedEnd;
    }

    public void setEstimatedEnd(long estimatedEnd) {
        this.estimatedEnd = estimatedEnd;
    }

    /**
     * Two projects are equal when their ids match, whatever the other fields hold;
     * ProjectWithActions.equals relies on this.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof Project))
            return false;
        Project project = (Project) obj;
        return project.id == this.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring the high half with the low half; e.g. id 5
        // gives 5, and id 0x100000005 gives 1 ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }

    @NonNull
    @Override
    public String toString() {
        // A null or empty name shows as the literal no_project, which is also the header title
        // that ProjectWithActions displays.
        return TextUtils.isEmpty(name) ? "no_project" : name;
    }

}
