/*
 * Plain holder for one message of a client project. Each field has its own accessor pair that
 * stores and returns the value unchanged with no checks, so every field stays null or zero until
 * its setter runs.
 */
package com.brirelor.objects.crmclient;

/**
 * A message posted on a client project, with an optional attached file.
 */
public class Message {
    private String id;
    /**
     * Links the message to its project by id, and nothing here checks that the id is set.
     */
    private String projectId;
    /**
     * A long with no unit conversion here: getDate returns exactly what setDate stored.
     */
    private long date;
    private String creator;
    private String message;
    private String file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
