/*
 * Holds one bill of a client project with its title, status, url, reference, total and
 * deviceSigle; the class has no JSON annotations and only stores the values.
 */
package com.brirelor.objects.crmclient;

/**
 * A bill of a client project; date is in milliseconds.
 */
public class Bill {
    /**
     * id and projectId are Strings, unlike the long ids of the crm classes. Compare them with
     * equals rather than ==, and convert before comparing a bill's projectId with a long project
     * id.
     */
    private String id;
    private String projectId;
    private long date;
    private String title;
    /**
     * status is a bare int code that stays 0 until set.
     */
    private int status;
    private String url;
    private String reference;
    /**
     * totalTtc is text as received; any sum or formatting needs parsing by the caller.
     */
    private String totalTtc;
    private String deviceSigle;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTotalTtc() {
        return totalTtc;
    }

    public void setTotalTtc(String totalTtc) {
        this.totalTtc = totalTtc;
    }

    public String getDeviceSigle() {
        return deviceSigle;
    }

    public void setDeviceSigle(String deviceSigle) {
        this.deviceSigle = deviceSigle;
    }
}
