/*
 * Describes one switchable theme with its code, title, language, map position, sort order and
 * category, all through plain accessors. It is not Serializable. Its toString makes the title the
 * text that any String-based display uses.
 */
package com.brirelor.objects;

/**
 * An application (theme) the user can switch to, shown on the map.
 */
public class Theme {
    private String code;
    private String title;
    private String language;
    private double latitude;
    private double longitude;
    /**
     * A plain int that defaults to 0; nothing here sorts by it or prevents two themes from sharing
     * a value.
     */
    private int order;
    private long themeCategoryID;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getThemeCategoryID() {
        return themeCategoryID;
    }

    public void setThemeCategoryID(long themeCategoryID) {
        this.themeCategoryID = themeCategoryID;
    }

    /** The title, as the theme lists show it. */
    @Override
    public String toString() {
        // Returns the field unchanged, so a theme whose title was never set yields null here.
        return title;
    }
}
