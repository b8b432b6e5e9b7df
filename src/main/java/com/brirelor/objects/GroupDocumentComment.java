/*
 * Holds one comment's text, creation time, author name and an attached file's name and url; all
 * setters overwrite without checks, and strings never set read as null.
 */
package com.brirelor.objects;

/**
 * A comment posted on an intranet group document.
 */
public class GroupDocumentComment {
    private String id;
    private String content;
    /**
     * Raw long timestamp, 0 until set, as Java defaults primitive fields.
     */
    private long createdDate;
    private String creatorName;
    /**
     * File name and url are independent fields, so one can be set without the other.
     */
    private String fileName;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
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
}
