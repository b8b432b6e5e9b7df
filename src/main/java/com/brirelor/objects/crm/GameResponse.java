/*
 * Gson target for a game's result summary: GameId, title, picture, the response date and two
 * counts, nbResponse and nbGoodResponse.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

public class GameResponse {
    /**
     * Both counts are ints read straight from JSON; nothing here keeps nbGoodResponse at or below
     * nbResponse, and a ratio built from them has to handle a zero nbResponse.
     */
    @SerializedName("GameNbGoodResponse")
    private int nbGoodResponse;
    @SerializedName("GameNbResponse")
    private int nbResponse;
    @SerializedName("GamePicture")
    private String picture;
    @SerializedName("GameTitle")
    private String title;
    @SerializedName("GameId")
    private long gameId;
    /**
     * Held as a raw long from GameResponseDate; no unit or time zone is applied here.
     */
    @SerializedName("GameResponseDate")
    private long responseDate;

    public int getNbGoodResponse() {
        return nbGoodResponse;
    }

    public void setNbGoodResponse(int nbGoodResponse) {
        this.nbGoodResponse = nbGoodResponse;
    }

    public int getNbResponse() {
        return nbResponse;
    }

    public void setNbResponse(int nbResponse) {
        this.nbResponse = nbResponse;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setResponseDate(long responseDate) {
        this.responseDate = responseDate;
    }

    public long getResponseDate() {
        return responseDate;
    }
}
