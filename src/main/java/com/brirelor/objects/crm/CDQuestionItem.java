/*
 * Gson-mapped answer record for one question: a String question id, an origin and three response
 * date values as ints, and a formId; it has only getters and setters, no logic.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CDQuestionItem implements Serializable {

    /**
     * Typed as String, so Gson accepts either a JSON string or a JSON number here and keeps its
     * text.
     */
    @SerializedName("CertiFormQuestId")
    String questionId;
    /**
     * formId has no SerializedName, so it is filled by setFormId or by a JSON key spelled formId.
     */
    long formId;
    @SerializedName("CertiResponseOrigine")
    int responseOrigine;
    /**
     * The three response dates are plain ints taken from JSON as is; no date conversion happens
     * here.
     */
    @SerializedName("CertiResponseDate1")
    int responseDate1;
    @SerializedName("CertiResponseDate2")
    int responseDate2;
    @SerializedName("CertiResponseDate3")
    int responseDate3;

    public int getResponseDate1() {
        return responseDate1;
    }

    public void setResponseDate1(int responseDate1) {
        this.responseDate1 = responseDate1;
    }

    public int getResponseDate2() {
        return responseDate2;
    }

    public void setResponseDate2(int responseDate2) {
        this.responseDate2 = responseDate2;
    }

    public int getResponseDate3() {
        return responseDate3;
    }

    public void setResponseDate3(int responseDate3) {
        this.responseDate3 = responseDate3;
    }

    public int getResponseOrigine() {
        return responseOrigine;
    }

    public void setResponseOrigine(int responseOrigine) {
        this.responseOrigine = responseOrigine;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }
}
