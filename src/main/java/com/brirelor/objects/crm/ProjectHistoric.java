/*
 * Holds one entry of a project's history: a name and description, the user who made it, the
 * project id and a long track date; the class only stores these values.
 */
package com.brirelor.objects.crm;

public class ProjectHistoric {
    private String description;
    private String name;
    /**
     * trackDate is a raw long with no unit conversion here; it stays 0 until set.
     */
    private long trackDate;
    private String userName;
    private long projectId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTrackDate() {
        return trackDate;
    }

    public void setTrackDate(long trackDate) {
        this.trackDate = trackDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
}
