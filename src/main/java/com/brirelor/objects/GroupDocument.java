/*
 * Mutable record of one shared document: identifiers, display text, the attached file's name and
 * url, and who created it and when. Getters return fields as set; nothing is validated or derived,
 * and unset strings read as null.
 */
package com.brirelor.objects;

/**
 * A document shared in an intranet group.
 */
public class GroupDocument {
    private String id;
    private String name;
    private String description;
    private String fileName;
    private String fileUrl;
    /**
     * Creation time kept as a raw long; it reads 0 until setCreatedDate is called, so an unset
     * date cannot be told apart from a zero one.
     */
    private long createdDate;
    /**
     * Creator id and name are set separately and are not kept in step by this class.
     */
    private String creatorID;
    private String creatorName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
}
