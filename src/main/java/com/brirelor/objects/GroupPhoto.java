/*
 * Serializable record of one photo: its id, a group id string, name, description, date, image url
 * and creator name. All state lives in these fields and changes only through the setters, which
 * store values unchecked.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A photo posted in an intranet group.
 */
public class GroupPhoto implements Serializable {
    /**
     * Fixed version id; changing it breaks deserialization of instances written earlier.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Kept as a plain string; nothing here checks it against any group.
     */
    private String groupID;
    private String name;
    private String photoDesc;
    /**
     * Raw long date, 0 until setPhotoDate runs.
     */
    private long photoDate;
    private String photoUrl;
    private String creatorName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoDesc() {
        return photoDesc;
    }

    public void setPhotoDesc(String photoDesc) {
        this.photoDesc = photoDesc;
    }

    public long getPhotoDate() {
        return photoDate;
    }

    public void setPhotoDate(long photoDate) {
        this.photoDate = photoDate;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
}
