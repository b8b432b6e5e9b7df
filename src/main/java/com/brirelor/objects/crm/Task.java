/*
 * Holds one CRM action as Gson reads it from the server's JSON, each keyed field bound to its
 * server name by @SerializedName, with plain getters and setters and no logic between them. Two
 * fields, nextStepId and project, carry no server key and are filled through their setters.
 * Serializable lets a whole Task, its Project included, pass through Java serialization.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Task implements Serializable {
    /**
     * Gson matches these fields by the quoted keys, not by the Java names, so a key that is
     * misspelt here leaves its field at its default after parsing instead of raising an error.
     */
    @SerializedName("action")
    private String action;
    /**
     * The dates are boxed Long, so a payload without the key leaves null here rather than 0, and
     * any caller that unboxes getActionDate, getBeginDate or getEndDate must handle that null.
     */
    @SerializedName("ActionDate")
    private Long actionDate;
    @SerializedName("ActionType")
    private String actionType;
    @SerializedName("begindate")
    private Long beginDate;
    /**
     * The server's ActionAction key fills comment, while the field named action is filled from the
     * lowercase action key above. The two are easy to confuse.
     */
    @SerializedName("ActionAction")
    private String comment;
    @SerializedName("CompanyNom")
    private String companyName;
    /**
     * Primitive fields such as this float, the ints and the long ids keep 0 when their key is
     * missing, so a 0 cannot be told apart from an absent value.
     */
    @SerializedName("ActionEstimatedTime")
    private float estimationTime;
    @SerializedName("ActionHour")
    private int hour;
    @SerializedName("Actionid")
    private long id;
    @SerializedName("ActionMinute")
    private int minute;
    @SerializedName("OuvrageId")
    private long ovourageId;
    @SerializedName("ActionPriority")
    private int priority;
    @SerializedName("ProjetId")
    private long projectId;
    /**
     * When reading, Gson accepts either OuvrageName or the alternate ProjetName for this one
     * field. When writing, it emits only the primary name, OuvrageName.
     */
    @SerializedName(value = "OuvrageName", alternate = {"ProjetName"})
    private String projectName;
    @SerializedName("AnnuaireId")
    private long teamId;
    @SerializedName("AnnuaireName")
    private String teamName;
    @SerializedName("enddate")
    private Long endDate;
    @SerializedName("ProjectActionId")
    private long projectActionId;
    @SerializedName("ActionStatut")
    private int status;
    /**
     * These two have no annotation, so none of the server keys above fill them. Gson sees them
     * only under their own field names.
     */
    private long nextStepId;
    /**
     * Java serialization of a Task also writes this Project. If Project is not serializable, the
     * write fails with NotSerializableException.
     */
    private Project project;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getActionDate() {
        return actionDate;
    }

    public void setActionDate(Long actionDate) {
        this.actionDate = actionDate;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public float getEstimationTime() {
        return estimationTime;
    }

    public void setEstimationTime(float estimationTime) {
        this.estimationTime = estimationTime;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public long getOvourageId() {
        return ovourageId;
    }

    public void setOvourageId(long ovourageId) {
        this.ovourageId = ovourageId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setProjectActionId(long projectActionId) {
        this.projectActionId = projectActionId;
    }

    public long getProjectActionId() {
        return projectActionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setNextStepId(long nextStepId) {
        this.nextStepId = nextStepId;
    }

    public long getNextStepId() {
        return nextStepId;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }
}
