/*
 * A Gson-filled record of a text message with its title, text, type, recipient and author id. It
 * is Serializable, so it can travel in Intent or Bundle extras.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SMS implements Serializable {
    /**
     * Kept as the raw long read from SMSMessageDate.
     */
    @SerializedName("SMSMessageDate")
    private long createdDate;
    @SerializedName("SMSMessageId")
    private long id;
    @SerializedName("recipient")
    private String recipient;
    @SerializedName("SMSMessageText")
    private String text;
    @SerializedName("SMSMessageTitle")
    private String title;
    /**
     * The type comes both as text and as an id, each from its own key.
     */
    @SerializedName("SMSMessageType")
    private String type;
    @SerializedName("SMSTypeId")
    private long typeId;
    @SerializedName("AnnuaireId")
    private long userId;
    /**
     * Read as a JSON boolean, and it stays false when the key is absent.
     */
    @SerializedName("SMSMessageActif")
    private boolean actived;

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }
}
