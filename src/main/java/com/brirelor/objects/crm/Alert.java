/*
 * Maps one alert report from JSON with Gson: its level, date, id, author photo, user and group
 * ids, and the author's name are read from the annotated keys. It also holds a list of AlertSignal
 * entries. The accessors only store and return values.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class Alert {
    @SerializedName("AlerteLevel")
    private int alertLevel;
    @SerializedName("AlertRepDate")
    private long date;
    @SerializedName("AlertRepId")
    private long id;
    @SerializedName("AnnuairePhoto")
    private String photo;
    /**
     * Starts as an empty list, so getSignals returns an empty list rather than null when the JSON
     * has no signals key; being unannotated, it is read from a key named signals by default.
     */
    private List<AlertSignal> signals = new ArrayList<>();
    /**
     * Read from the JSON key name, not username, and written back under name.
     */
    @SerializedName("name")
    private String username;
    @SerializedName("GroupeId")
    private long groupId;
    @SerializedName("AnnuaireId")
    private long userId;

    public int getAlertLevel() {
        return alertLevel;
    }

    public void setAlertLevel(int alertLevel) {
        this.alertLevel = alertLevel;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public List<AlertSignal> getSignals() {
        return signals;
    }

    /**
     * Replaces the list reference outright: passing null makes later getSignals calls return null,
     * and the list passed in is shared rather than copied.
     */
    public void setSignals(List<AlertSignal> signals) {
        this.signals = signals;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
