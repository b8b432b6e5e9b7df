/*
 * Gson target for one game question: its id, the GameId it belongs to, its order, type, title,
 * text, four response texts, a goodResponse number and optional picture, sound and video values.
 * lastResponse carries no @SerializedName, so Gson reads and writes it under its field name.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class GameQuestion {
    /**
     * Read from QuestionGood as an int; a missing key leaves 0, and the class applies no range
     * check against the four responses.
     */
    @SerializedName("QuestionGood")
    private int goodResponse;
    @SerializedName("QuestionId")
    private long id;
    /**
     * Has no JSON key of its own, so it starts at 0 and keeps that until setLastResponse or a JSON
     * lastResponse key sets it.
     */
    private int lastResponse;
    @SerializedName("QuestionType")
    private String type;
    /**
     * GameId ties this question to a game; GameResponse maps the same key, so questions and
     * results can be matched on it.
     */
    @SerializedName("GameId")
    private long gameId;
    /**
     * Kept as a long from QuestionOrder; the class holds it but sorts nothing by it.
     */
    @SerializedName("QuestionOrder")
    private long order;
    @SerializedName("QuestionPicture")
    private String picture;
    /**
     * The four answer texts map one to one to QuestionResponse1 through QuestionResponse4; a
     * missing key leaves that text null.
     */
    @SerializedName("QuestionResponse1")
    private String response1;
    @SerializedName("QuestionResponse2")
    private String response2;
    @SerializedName("QuestionResponse3")
    private String response3;
    @SerializedName("QuestionResponse4")
    private String response4;
    @SerializedName("QuestionSound")
    private String sound;
    @SerializedName("QuestionText")
    private String text;
    @SerializedName("QuestionTitle")
    private String title;
    @SerializedName("QuestionVideo")
    private String video;

    public int getGoodResponse() {
        return goodResponse;
    }

    public void setGoodResponse(int goodResponse) {
        this.goodResponse = goodResponse;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLastResponse() {
        return lastResponse;
    }

    public void setLastResponse(int lastResponse) {
        this.lastResponse = lastResponse;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getOrder() {
        return order;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setResponse1(String response1) {
        this.response1 = response1;
    }

    public String getResponse1() {
        return response1;
    }

    public void setResponse2(String response2) {
        this.response2 = response2;
    }

    public String getResponse2() {
        return response2;
    }

    public void setResponse3(String response3) {
        this.response3 = response3;
    }

    public String getResponse3() {
        return response3;
    }

    public void setResponse4(String response4) {
        this.response4 = response4;
    }

    public String getResponse4() {
        return response4;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }
}
