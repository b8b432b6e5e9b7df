/*
 * Bundles everything shown for one place into a Serializable bean: its identity and texts, postal
 * and contact details, a map position and the group it belongs to. Every field is set and read
 * through its own accessor, and none of them checks or converts its value.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A place (location) with its contact details, its group and its position.
 */
public class Place implements Serializable {
    /**
     * A fixed stream version, so objects written earlier still deserialize after compatible
     * changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as a String here, unlike the numeric articleID of Picture and Video, so matching a
     * place to its pictures or videos needs a conversion.
     */
    private String articleID;
    private String title;
    private String introduce;
    private String image;
    private String address;
    private String cityName;
    private String cityCP;
    private String phone;
    private String email;
    /**
     * Latitude and longitude are primitive doubles that default to 0.0. A place with no position
     * set therefore reads as the point 0,0 rather than as missing, and a caller that must tell the
     * two cases apart has to track that separately.
     */
    private double latitude;
    private double longitude;
    /**
     * The three group fields are set independently; nothing here keeps groupID, groupTitle and
     * groupLogo consistent with one another.
     */
    private String groupID;
    private String groupTitle;
    private String groupLogo;
    private String placeCatelogyID;

    public String getArticleID() {
        return articleID;
    }

    public void setArticleID(String articleID) {
        this.articleID = articleID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCP() {
        return cityCP;
    }

    public void setCityCP(String cityCP) {
        this.cityCP = cityCP;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupLogo() {
        return groupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        this.groupLogo = groupLogo;
    }

    public String getPlaceCatelogyID() {
        return placeCatelogyID;
    }

    public void setPlaceCatelogyID(String placeCatelogyID) {
        this.placeCatelogyID = placeCatelogyID;
    }
}
