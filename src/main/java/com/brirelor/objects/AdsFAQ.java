/*
 * Gson binds the service's FAQId, FAQQuestion and FAQResponse keys to these fields; a reply that
 * lacks a key leaves id at 0 and the texts null.
 */
package com.brirelor.objects;

import com.google.gson.annotations.SerializedName;

/**
 * A question and its answer in the classified ads FAQ.
 */
public class AdsFAQ {
    @SerializedName("FAQId")
    private long id;
    @SerializedName("FAQQuestion")
    private String question;
    @SerializedName("FAQResponse")
    private String response;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
