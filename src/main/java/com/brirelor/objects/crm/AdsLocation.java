/*
 * Maps one structure item from JSON with Gson, with each field bound to its StructItem key: a
 * numeric id and level, a name, and a latitude and longitude that default to 0.0 when the key is
 * absent.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

/**
 * Serializable but with no explicit serialVersionUID, so the JVM derives one from the class shape,
 * and changing the fields can make copies serialized earlier unreadable.
 */
public class AdsLocation implements java.io.Serializable {
    @SerializedName("StructItemId")
    private long id;
    @SerializedName("StructItemName")
    private String name;
    @SerializedName("StructItemLatitude")
    private double latitude;
    @SerializedName("StructItemLevel")
    private long level;
    @SerializedName("StructItemLongitude")
    private double longitude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getLevel() {
        return level;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
