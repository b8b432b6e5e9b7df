/*
 * Plain holder for one home-screen entry, Serializable with a fixed serialVersionUID; one set of
 * fields covers events and news alike, and any field left unset stays null or 0.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * An event or news entry shown on the home screen.
 */
public class EventNews implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * type is free text, and no value is checked here.
     */
    private String type;
    private String title;
    private String description;
    private String photo;
    /**
     * videoUrl and newsUrl are two separate links, and either may be null.
     */
    private String videoUrl;
    private String newsUrl;
    private String newsTextPublish;
    /**
     * dateStart and dateEnd are longs with no order check between them.
     */
    private long dateStart;
    private long dateEnd;
    /**
     * hour and minute carry the time of day apart from the dates, with no range check; 18:30 is
     * hour 18 and minute 30.
     */
    private int hour;
    private int minute;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsTextPublish() {
        return newsTextPublish;
    }

    public void setNewsTextPublish(String newsTextPublish) {
        this.newsTextPublish = newsTextPublish;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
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
}
