/*
 * Carries one survey as a Serializable bean with an id, title, description, logo and a
 * participation flag, read and set through plain accessors.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A survey; eng is true once the user has taken part.
 */
public class Survey implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String description;
    private String logo;
    /**
     * A primitive boolean, so a new Survey starts as false; its getter follows the is- prefix used
     * for boolean properties.
     */
    private boolean eng;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isEng() {
        return eng;
    }

    public void setEng(boolean eng) {
        this.eng = eng;
    }
}
