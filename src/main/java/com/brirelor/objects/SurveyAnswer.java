/*
 * Holds one answer choice as an int id and a title; it is not Serializable, and an unset id reads
 * as 0.
 */
package com.brirelor.objects;

/**
 * An answer offered for a survey question.
 */
public class SurveyAnswer {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
