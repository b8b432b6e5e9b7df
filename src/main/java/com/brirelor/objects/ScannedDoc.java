/*
 * Keeps what was captured for one scanned receipt: a date, the picture path, and the title,
 * vendor, address and amount read from it. It is Serializable and does no parsing or validation of
 * its own.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A scanned receipt: the picture path and the fields read from it.
 */
public class ScannedDoc implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so a receipt with no date set holds 0.
     */
    private long date;
    private String picture;
    private String title;
    private String vendor;
    private String address;
    /**
     * Kept as text exactly as given, so any arithmetic on amounts must parse it first and handle
     * text that is not a number.
     */
    private String amount;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
