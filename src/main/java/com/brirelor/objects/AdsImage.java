package com.brirelor.objects;

/**
 * An image of a classified ad; name is the file name under the ad's upload folder.
 */
public class AdsImage {
    /**
     * adsId is a String like AdsItem's id, so the two compare without conversion.
     */
    private String adsId;
    private String name;
    private String title;

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
