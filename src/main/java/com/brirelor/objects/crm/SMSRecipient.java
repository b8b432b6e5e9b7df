/*
 * Holds one recipient of an SMS message together with that recipient's answer, read from JSON by
 * Gson through the key in each @SerializedName.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class SMSRecipient {
    /**
     * The response date is a primitive long, so a recipient whose JSON has no date reads as 0
     * rather than null, and callers cannot tell a missing date from 0.
     */
    @SerializedName("SMSResponseDate")
    private long date;
    @SerializedName("SMSMessageId")
    private long messageId;
    /**
     * response stays null when its key is absent.
     */
    @SerializedName("SMSResponse")
    private String response;
    @SerializedName("SMSDestinataireId")
    private long userId;
    @SerializedName("AnnuaireName")
    private String userName;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
