/*
 * Plain holder for one classified ad, made Serializable so that Java serialization can write a
 * whole ad and read it back.
 */
package com.brirelor.objects;

import java.io.Serializable;

/**
 * A classified ad with its contact details and attached media file names.
 */
public class AdsItem implements Serializable {
    /**
     * Fixed so that an ad written before a compatible change to these fields can still be read
     * back.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String title;
    private String description;
    /**
     * price is kept as text, so no number format or currency check happens here.
     */
    private String price;
    /**
     * dateCreated is the only number field and defaults to 0 until set.
     */
    private long dateCreated;
    /**
     * image, file, video and sound each hold one file name, or null when the ad has none of that
     * kind.
     */
    private String image;
    private String file;
    private String video;
    private String sound;
    /**
     * The contact fields are free text; nothing here checks the email or phone format.
     */
    private String nameContact;
    private String emailContact;
    private String telContact;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getNameContact() {
        return nameContact;
    }

    public void setNameContact(String nameContact) {
        this.nameContact = nameContact;
    }

    public String getEmailContact() {
        return emailContact;
    }

    public void setEmailContact(String emailContact) {
        this.emailContact = emailContact;
    }

    public String getTelContact() {
        return telContact;
    }

    public void setTelContact(String telContact) {
        this.telContact = telContact;
    }
}
