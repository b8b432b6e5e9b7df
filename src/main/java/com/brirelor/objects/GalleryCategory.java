/*
 * Plain holder of a gallery category's id, title and logo strings; every field stays null until
 * its setter runs, and setters store values without checks.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A category of the picture gallery.
 */
public class GalleryCategory implements Serializable {
    /**
     * Fixed version id; changing it makes previously serialized categories fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String logo;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
