/*
 * A plain data holder that Gson fills from the JSON keys named in the annotations. It is
 * Serializable, so it can travel in Intent or Bundle extras.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsMessage implements Serializable {
    /**
     * Either JSON key fills this field; if a reply carries both, the one parsed last wins.
     */
    @SerializedName(value = "AnnonceId", alternate = {"GroupeId"})
    private long adsId;
    @SerializedName("MessageAuthor")
    private String author;
    /**
     * The author's id is kept as text, unlike the numeric ids here.
     */
    @SerializedName("AnnuaireId")
    private String authorId;
    /**
     * Without an annotation, Gson matches the key converId by field name, and the field stays 0
     * when that key is absent.
     */
    private int converId;
    @SerializedName("MessageDate")
    private long date;
    @SerializedName("MessageId")
    private long id;
    @SerializedName("MessageMessage")
    private String message;
    @SerializedName("AnnuairePhoto")
    private String photo;
    /**
     * Also matched by its own name, and false when absent. Both isRead and getRead return it.
     */
    private boolean read;

    public long getAdsId() {
        return adsId;
    }

    public void setAdsId(long adsId) {
        this.adsId = adsId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public int getConverId() {
        return converId;
    }

    public void setConverId(int converId) {
        this.converId = converId;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean getRead() {
        return read;
    }
}
