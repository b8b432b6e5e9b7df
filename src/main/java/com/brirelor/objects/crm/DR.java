/*
 * Maps a reference record through Gson: the JSON keys RefId and RefTitle fill id and title, and a
 * missing RefId leaves id at 0.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class DR {
    @SerializedName("RefId")
    private long id;
    @SerializedName("RefTitle")
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
