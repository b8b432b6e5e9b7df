package com.brirelor.objects.crm;

public class ProjectHistoric {
    private String description;
    private String name;
    private long trackDate;
    private String userName;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public long getTrackDate() {
        return trackDate;
    }

    public String getUserName() {
        return userName;
    }
}
