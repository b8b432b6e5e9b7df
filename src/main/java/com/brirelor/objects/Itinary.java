/*
 * Serializable itinerary record with a title and three string flags; the flags stay strings, so
 * any text or null is stored and callers must compare against the expected value themselves.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * An itinerary; visu1..visu3 are "true" when the matching view is shown.
 */
public class Itinary implements Serializable {
    /**
     * Fixed version id for serialized itineraries.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String visu1;
    private String visu2;
    private String visu3;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVisu1() {
        return visu1;
    }

    public void setVisu1(String visu1) {
        this.visu1 = visu1;
    }

    public String getVisu2() {
        return visu2;
    }

    public void setVisu2(String visu2) {
        this.visu2 = visu2;
    }

    public String getVisu3() {
        return visu3;
    }

    public void setVisu3(String visu3) {
        this.visu3 = visu3;
    }
}
