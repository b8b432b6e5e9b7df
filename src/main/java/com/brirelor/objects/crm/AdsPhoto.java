/*
 * Holds one photo record of an ad as Gson reads it from JSON: the owning adsId, full and mini
 * photo strings and a number, plus two boolean flags; there is no logic beyond getters and
 * setters.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsPhoto implements Serializable {

    @SerializedName("AnnonceId")
    long adsId;
    @SerializedName("AnnoncePhotoPhoto")
    String photo;
    @SerializedName("miniAnnoncePhotoPhoto")
    String miniPhoto;
    @SerializedName("AnnoncePhotoNumber")
    int number;
    /**
     * isLocal and isUpdated have no SerializedName, so Gson maps them under their Java field names
     * unless a naming policy is set; their setters are setLocal and setUpdated, without the is
     * prefix.
     */
    boolean isLocal, isUpdated;

    public long getAdsId() {
        return adsId;
    }

    public void setAdsId(long adsId) {
        this.adsId = adsId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMiniPhoto() {
        return miniPhoto;
    }

    public void setMiniPhoto(String miniPhoto) {
        this.miniPhoto = miniPhoto;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        isUpdated = updated;
    }
}
