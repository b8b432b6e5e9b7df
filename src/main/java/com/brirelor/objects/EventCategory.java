/*
 * The id, title and logo of one event category, Serializable for Java serialization.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A category of the place's events.
 */
public class EventCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id is a long and stays 0 until set.
     */
    private long id;
    private String title;
    /**
     * logo is held as text; this class does not load or check it.
     */
    private String logo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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
