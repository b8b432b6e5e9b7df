/*
 * Plain holder for one event, Serializable so that Java serialization can write a whole event and
 * read it back.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * An event of the place, with its dates in milliseconds and its location.
 */
public class Event implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ID is a string here, while EventCategory uses a long id.
     */
    private String ID;
    private String title;
    private String description;
    private String photo;
    /**
     * Nothing checks that startDate is not after endDate.
     */
    private long startDate;
    private long endDate;
    /**
     * The time of day is kept apart from the dates as two ints with no range check; 9:05 is hour 9
     * and minute 5.
     */
    private int hour;
    private int minute;
    private String location;
    private String address;
    /**
     * zip is text, so a code such as 01000 keeps its leading zero.
     */
    private String zip;
    private String city;
    /**
     * latitude and longitude default to 0.0, which is itself a valid point, so these fields alone
     * can't tell an unset position from one at 0,0.
     */
    private double latitude;
    private double longitude;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
}
