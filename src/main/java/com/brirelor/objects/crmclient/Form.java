package com.brirelor.objects.crmclient;

/**
 * A form of a client project's workflow: a Form that also knows the project step and status it
 * belongs to.
 */
public class Form extends com.brirelor.objects.Form {
    /**
     * This is pinned to 1 so stored instances keep deserializing while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private long projectStepId;
    /**
     * projectStatus is a long, unlike the int statuses of Bill and Ticket.
     */
    private long projectStatus;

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
