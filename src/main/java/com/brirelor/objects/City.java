/*
 * A string ID and a display title with no checks; both stay null until set.
 */
package com.brirelor.objects;

/**
 * A city offered at registration.
 */
public class City {
    private String ID;
    private String title;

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
}
