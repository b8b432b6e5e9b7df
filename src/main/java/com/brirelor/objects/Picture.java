/*
 * Carries one gallery picture as a Serializable bean: its article and category identifiers, title,
 * url and city, all set and read through plain accessors without validation.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A picture of the gallery; url is the file name under the place's upload folder.
 */
public class Picture implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a primitive long, while catId beside it is a String, so the two identifiers are
     * compared in different ways; an unset articleID reads as 0.
     */
    private long articleID;
    private String catId;
    private String title;
    private String url;
    private String city;

    public long getArticleID() {
        return articleID;
    }

    public void setArticleID(long articleID) {
        this.articleID = articleID;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
