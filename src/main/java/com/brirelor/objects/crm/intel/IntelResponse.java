/*
 * Holds one answer to a question, filled from JSON by Gson and written back out the same way. Each
 * annotated field is bound to the JSON key named in its annotation. Two fields also accept a
 * second key, so one class can read two payload shapes. Any key missing from the JSON leaves its
 * field at the Java default: 0 for numbers and null for the String fields.
 */
package com.brirelor.objects.crm.intel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IntelResponse implements Serializable {

    /**
     * When reading, Gson fills this field from either "IntelResponseId" or "IntelQuestionStep2Id".
     * When writing, it emits only "IntelResponseId", so an object read from the second shape is
     * written back under the first key.
     */
    @SerializedName(value = "IntelResponseId", alternate = "IntelQuestionStep2Id")
    long responseId;
    @SerializedName("IntelQuestionId")
    long questionId;
    @SerializedName("IntelQuestionVersion")
    long questionVersion;
    @SerializedName("AnnuaireId")
    long userId;
    @SerializedName("IntelResponseDevice")
    String deviceId;
    /**
     * The text is read from "IntelResponse" or "IntelQuestionStep2Title" and always written as
     * "IntelResponse", the same pattern as the id above.
     */
    @SerializedName(value = "IntelResponse", alternate = "IntelQuestionStep2Title")
    String response;
    @SerializedName("IntelResponseDate")
    long responseDate;
    /**
     * This field has no annotation, so Gson binds it under its Java name "responseValue". It is
     * filled only when the JSON uses that exact key; otherwise it stays 0.
     */
    int responseValue;
    /**
     * Bound to the key "theresult" rather than to a name like its own. It stays 0.0f when the key
     * is missing.
     */
    @SerializedName("theresult")
    float avg;

    public long getResponseId() {
        return responseId;
    }

    public void setResponseId(long responseId) {
        this.responseId = responseId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(long responseDate) {
        this.responseDate = responseDate;
    }

    public int getResponseValue() {
        return responseValue;
    }

    public void setResponseValue(int responseValue) {
        this.responseValue = responseValue;
    }

    public long getQuestionVersion() {
        return questionVersion;
    }

    public void setQuestionVersion(long questionVersion) {
        this.questionVersion = questionVersion;
    }

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }
}
