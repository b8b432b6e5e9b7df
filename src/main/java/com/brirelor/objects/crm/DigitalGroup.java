/*
 * Serializable holder for a digital group: a name, photo, profile, owner name and owner id, the
 * groupeFx1Id and groupeFx2Id ids, a graphic synchronize date and a list of AdsMessage entries.
 * Java serialization writes every field, the message list included, so the whole group travels as
 * one object.
 */
package com.brirelor.objects.crm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DigitalGroup implements Serializable {
    /**
     * Fixed stream version; a different value makes previously serialized groups fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long graphicSynchronizeDate;
    private long groupeFx1Id;
    private long groupeFx2Id;
    private long id;
    /**
     * Starts empty and has no setter; writing the group with Java serialization needs every
     * AdsMessage in it to be Serializable as well, or NotSerializableException is thrown.
     */
    private List<AdsMessage> messages = new ArrayList<>();
    private String name;
    private String photo;
    private String profile;
    private String owner;
    private long ownerId;

    public long getGraphicSynchronizeDate() {
        return graphicSynchronizeDate;
    }

    public void setGraphicSynchronizeDate(long graphicSynchronizeDate) {
        this.graphicSynchronizeDate = graphicSynchronizeDate;
    }

    public long getGroupeFx1Id() {
        return groupeFx1Id;
    }

    public void setGroupeFx1Id(long groupeFx1Id) {
        this.groupeFx1Id = groupeFx1Id;
    }

    public long getGroupeFx2Id() {
        return groupeFx2Id;
    }

    public void setGroupeFx2Id(long groupeFx2Id) {
        this.groupeFx2Id = groupeFx2Id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the list the group itself holds, so callers add or remove messages through it rather
     * than replacing it.
     */
    public List<AdsMessage> getMessages() {
        return messages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getOwnerId() {
        return ownerId;
    }
}
