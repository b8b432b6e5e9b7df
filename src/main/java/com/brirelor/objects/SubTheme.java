/*
 * Describes one entry of the classified-ad theme tree as a Serializable bean with String ids, a
 * title and a logo, and no logic of its own.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A theme or sub-theme of the classified ads; themeID is the parent theme.
 */
public class SubTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ID;
    /**
     * A String reference to another entry's ID; this class does not enforce that the reference
     * names an existing entry.
     */
    private String themeID;
    private String title;
    private String logo;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getThemeID() {
        return themeID;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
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
