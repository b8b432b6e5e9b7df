/*
 * Carries one video as a Serializable bean: a numeric id, the article it belongs to, a title, the
 * video and thumbnail references, and a local file path.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A video of the place; localPath is set once the file is downloaded.
 */
public class Video implements Serializable {
    private static final long serialVersionUID = 1L;

    private long ID;
    /**
     * An int here, while Picture keeps articleID as a long and Place as a String, so values must
     * be converted before they are compared.
     */
    private int articleID;
    private String title;
    private String video;
    private String thumbnail;
    /**
     * Null until set, so code that plays the file from disk has to check it first.
     */
    private String localPath;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public int getArticleID() {
        return articleID;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
