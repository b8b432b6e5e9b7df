/*
 * Holds one news article as plain mutable state: an identifier, title, description, photo, video,
 * url, a publish text and a numeric date, each read and written through its own getter and setter
 * with no checks. Because it is Serializable, a whole instance can be written out and read back
 * with Java serialization.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A news article.
 */
public class News implements Serializable {
    /**
     * Fixed at 1 so that a stream written by this class still reads back after compatible changes
     * such as adding a field; a field added later comes back with its default value.
     */
    private static final long serialVersionUID = 1L;

    private String ID;
    private String title;
    private String description;
    private String photo;
    private String video;
    private String url;
    private String newsTextPublish;
    /**
     * A primitive long, so an article whose date was never set reads as 0 rather than null.
     */
    private long date;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNewsTextPublish() {
        return newsTextPublish;
    }

    public void setNewsTextPublish(String newsTextPublish) {
        this.newsTextPublish = newsTextPublish;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
