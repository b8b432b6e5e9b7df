/*
 * Holds one answer to a form question, with a separate slot for each kind of value: text, date,
 * item id, number, coordinates, and a boolean kept as an int. It also carries group, FX, response
 * id and response title keys. getResponse picks the slot that matches a two-letter question type
 * code and formats it as a string, ignoring the other slots for that call.
 */
package com.brirelor.objects.crm;

import com.brirelor.utils.Configs;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class FormQuestionResponse implements Serializable {

    @SerializedName("OuvrageFormQuestId")
    long questionId;

    @SerializedName("OuvrageFormRespText")
    String respText;

    @SerializedName("OuvrageFormRespDate")
    long respDate;

    @SerializedName("OuvrageFormQItemId")
    long respItemId;

    @SerializedName("OuvrageFormRespNumber")
    double respNumber;

    @SerializedName("OuvrageFormRespLatitude")
    double respLatitude;

    @SerializedName("OuvrageFormRespLongitude")
    double respLongitude;

    /**
     * The boolean is kept as an int; getResponse treats only the value 1 as true.
     */
    @SerializedName("OuvrageFormRespBoolean")
    int respBoolean;

    @SerializedName("GroupeId")
    long groupId;

    @SerializedName("GroupeFX")
    int fxId;

    @SerializedName("ResponseId")
    long responseId;

    @SerializedName("ResponseTitle")
    String responseTitle;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getRespText() {
        return respText;
    }

    public void setRespText(String respText) {
        this.respText = respText;
    }

    public long getRespDate() {
        return respDate;
    }

    public void setRespDate(long respDate) {
        this.respDate = respDate;
    }

    public long getRespItemId() {
        return respItemId;
    }

    public void setRespItemId(long respItemId) {
        this.respItemId = respItemId;
    }

    public double getRespNumber() {
        return respNumber;
    }

    public void setRespNumber(double respNumber) {
        this.respNumber = respNumber;
    }

    public double getRespLatitude() {
        return respLatitude;
    }

    public void setRespLatitude(double respLatitude) {
        this.respLatitude = respLatitude;
    }

    public double getRespLongitude() {
        return respLongitude;
    }

    public void setRespLongitude(double respLongitude) {
        this.respLongitude = respLongitude;
    }

    public int getRespBoolean() {
        return respBoolean;
    }

    public void setRespBoolean(int respBoolean) {
        this.respBoolean = respBoolean;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public int getFxId() {
        return fxId;
    }

    public void setFxId(int fxId) {
        this.fxId = fxId;
    }

    /**
     * Example traces: "IN" with respNumber 12.7 gives "12", "DC" with 12.0 gives "12.0", "GP" with
     * 45.5 and -73.6 gives "45.5, -73.6", and "BO" with respBoolean 2 gives "false". A null qType
     * throws NullPointerException, as any switch on a null String does. Any code not listed
     * returns respText, which can be null.
     */
    public String getResponse(String qType){
        switch (qType){
            case "DT" :
                // The Date constructor reads respDate as milliseconds since the epoch; the shared
                // Configs.DATE_FORMATTER then turns it into text.
                return Configs.DATE_FORMATTER.format(new Date(respDate));

            case "IN" :
            case "ST":
                // The cast to long drops the fraction toward zero, so -3.9 becomes "-3"; the DC,
                // PC and DU cases below keep the fraction.
                return String.valueOf((long)respNumber);


            case "DC" :
            case "PC" :
            case "DU" :
                return String.valueOf(respNumber);

            case "GP" :
            case "CO" :
                return respLatitude + ", " + respLongitude;

            case "BO" :
                return String.valueOf(respBoolean == 1);

            case "YN" :
                return String.valueOf(respBoolean == 1);
            default :
                return respText;
        }
    }

    public String getResponseTitle() {
        return responseTitle;
    }

    public void setResponseTitle(String responseTitle) {
        this.responseTitle = responseTitle;
    }
}
