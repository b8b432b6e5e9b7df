/*
 * Plain holder for one coupon, Serializable with a fixed serialVersionUID so written copies stay
 * readable after compatible changes.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A coupon with its validity period in milliseconds.
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ID is text, so it is kept exactly as received, leading zeros included.
     */
    private String ID;
    private String title;
    private String text;
    private String photo;
    /**
     * Nothing checks that startDate comes before endDate; both stay 0 until set, and callers must
     * tell that apart from a real date.
     */
    private long startDate;
    private long endDate;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
