/*
 * Describes one game: its title and type, five colours given as hex text, character and button
 * images, a background, a picture, a one flag, and its GameQuestion list. It also holds a
 * submitted flag and a last question id that are not bound to named JSON keys. Each colour has a
 * text field filled by Gson and an int field that starts at -2. The int getters parse the text
 * until a setter stores a value, and from then on the stored value wins.
 */
package com.brirelor.objects.crm;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Game implements Serializable {

    @SerializedName("GameId")
    long id;

    @SerializedName("GameTitle")
    String title;

    @SerializedName("GameType")
    String type;

    @SerializedName("GameBackgroundColor")
    String gameBackgroundColor;

    @SerializedName("GameTextColor")
    String gameTextColor;

    @SerializedName("GameButtonColor")
    String gameButtonColor;

    @SerializedName("GameButtonText")
    String gameButtonText;

    @SerializedName("GameButtonHightlight")
    String gameButtonHightlight;

    @SerializedName("GamePersoPosition")
    String iconPosition;

    @SerializedName("GameIsOne")
    boolean isOne;

    @SerializedName("GamePerso")
    String icon;

    @SerializedName("GamePersoGood")
    String goodIcon;

    @SerializedName("GamePersoWrong")
    String wrongIcon;

    @SerializedName("GameBtGood")
    String iconBtGood;

    @SerializedName("GameBtWrong")
    String iconBtWrong;

    @SerializedName("GameBackGround")
    String gameBackground;

    @SerializedName("GamePicture")
    String picture;

    /**
     * isSubmitted and lastQuestionId have no SerializedName, so Gson maps them by field name; they
     * start as false and 0.
     */
    boolean isSubmitted;

    long lastQuestionId;

    /**
     * -2 marks a colour as unset, which sends its getter back to the hex text. Storing -2 through
     * a setter returns that getter to parsing the text again.
     */
    int backgroundColor = -2;

    int textColor = -2;

    int buttonColor = -2;

    int buttonTextColor = -2;

    int buttonHightlightColor = -2;

    /**
     * The list starts empty and has no setter, so it is filled from a "questions" key or by adding
     * to the list that getQuestions returns.
     */
    ArrayList<GameQuestion> questions = new ArrayList<>();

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prefixes "#" and calls Color.parseColor on every read, with no caching. "FF0000" gives
     * opaque red, and "80FF0000" takes 0x80 as the alpha. Text parseColor cannot read throws
     * IllegalArgumentException; this includes three-digit text and a null field, which becomes
     * "#null".
     */
    public int getBackgroundColor() {
        if (backgroundColor == -2)
            return Color.parseColor("#" + gameBackgroundColor);
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        if (textColor == -2)
            return Color.parseColor("#" + gameTextColor);
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getButtonColor() {
        if (buttonColor == -2)
            return Color.parseColor("#" + gameButtonColor);
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    /**
     * The GameButtonText value is parsed as a colour here, so it must hold six- or eight-digit hex
     * text and not a label.
     */
    public int getButtonTextColor() {
        if (buttonTextColor == -2)
            return Color.parseColor("#" + gameButtonText);
        return buttonTextColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public int getButtonHightlightColor() {
        if (buttonHightlightColor == -2)
            return Color.parseColor("#" + gameButtonHightlight);
        return buttonHightlightColor;
    }

    public void setButtonHightlightColor(int buttonHightlightColor) {
        this.buttonHightlightColor = buttonHightlightColor;
    }

    public String getIconPosition() {
        return iconPosition;
    }

    public void setIconPosition(String iconPosition) {
        this.iconPosition = iconPosition;
    }

    public boolean isOne() {
        return isOne;
    }

    public void setOne(boolean one) {
        isOne = one;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGoodIcon() {
        return goodIcon;
    }

    public void setGoodIcon(String goodIcon) {
        this.goodIcon = goodIcon;
    }

    public String getWrongIcon() {
        return wrongIcon;
    }

    public void setWrongIcon(String wrongIcon) {
        this.wrongIcon = wrongIcon;
    }

    public String getIconBtGood() {
        return iconBtGood;
    }

    public void setIconBtGood(String iconBtGood) {
        this.iconBtGood = iconBtGood;
    }

    public String getIconBtWrong() {
        return iconBtWrong;
    }

    public void setIconBtWrong(String iconBtWrong) {
        this.iconBtWrong = iconBtWrong;
    }

    public String getGameBackground() {
        return gameBackground;
    }

    public void setGameBackground(String gameBackground) {
        this.gameBackground = gameBackground;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    public long getLastQuestionId() {
        return lastQuestionId;
    }

    public void setLastQuestionId(long lastQuestionId) {
        this.lastQuestionId = lastQuestionId;
    }

    public ArrayList<GameQuestion> getQuestions() {
        return questions;
    }
}
