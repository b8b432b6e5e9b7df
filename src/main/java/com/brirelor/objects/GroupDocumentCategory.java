/*
 * Serializable pair of a document category id and title, both null until set and stored exactly as
 * given.
 */
package com.brirelor.objects;

/**
 * A category of intranet group documents.
 */
public class GroupDocumentCategory implements java.io.Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
