/*
 * Maps one question's display settings within a group, read by Gson from the keys named in each
 * SerializedName. It pairs a question (id, title, type code and order) with a group id and an FX
 * number, plus four flags for title, list, card and filter. The class only stores and returns
 * these values and computes nothing.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FXConfig implements Serializable {

    @SerializedName("OuvrageFormQuestId")
    long questionId;

    @SerializedName("GroupeId")
    long groupId;

    /**
     * fxId is an int while groupId and questionId are longs, which matches how GroupeFX is also
     * typed in FormQuestionResponse.
     */
    @SerializedName("GroupeFX")
    int fxId;

    @SerializedName("FXIsTitle")
    boolean isTitle;

    @SerializedName("FXIsListe")
    boolean isList;

    @SerializedName("FxIsCard")
    boolean isCard;

    @SerializedName("OuvrageFormQuestTitle")
    String questionTitle;

    /**
     * The type is kept as text even though its key ends in TypeId, so comparisons on it need
     * string equality.
     */
    @SerializedName("OuvrageFormQuestTypeId")
    String questionType;

    /**
     * questionOrder is only stored; nothing here sorts by it, so any ordering is left to callers.
     */
    @SerializedName("OuvrageFormQuestOrder")
    long questionOrder;

    @SerializedName("FXIsFilter")
    boolean isFilter;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getFxId() {
        return fxId;
    }

    public void setFxId(int fxId) {
        this.fxId = fxId;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isList() {
        return isList;
    }

    public void setList(boolean list) {
        isList = list;
    }

    public boolean isCard() {
        return isCard;
    }

    public void setCard(boolean card) {
        isCard = card;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public long getQuestionOrder() {
        return questionOrder;
    }

    public void setQuestionOrder(long questionOrder) {
        this.questionOrder = questionOrder;
    }

    public boolean isFilter() {
        return isFilter;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }
}
