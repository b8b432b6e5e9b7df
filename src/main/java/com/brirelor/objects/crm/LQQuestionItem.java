/*
 * Holds one response row that Gson maps from JSON keys starting with "Response", plus
 * "CertiFormQuestId", and that Java serialization can pass whole because the class is
 * Serializable. Each getLegal or isLegal accessor reads one field and its setter writes the same
 * field, so the numbered names stand for the fields they return rather than for any order in the
 * JSON.
 */
package com.brirelor.objects.crm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LQQuestionItem implements Serializable {
    @SerializedName("ResponseFunction")
    String function;
    @SerializedName("ResponseIssue")
    String issue;
    @SerializedName("ResponseAction")
    String action;
    @SerializedName("ResponseFinancial")
    String financial;
    @SerializedName("ResponseIsAuthority")
    boolean isAuthority;
    @SerializedName("ResponseIsCriminal")
    boolean isCriminal;
    @SerializedName("ResponsePenality")
    String penalty;
    @SerializedName("ResponseIsPenality")
    boolean isPenalty;
    @SerializedName("CertiFormQuestId")
    String questionId;
    long id;
    boolean isDeleted;

    /**
     * Strings start as "" and flags as false, so when Gson builds the object through this
     * constructor, a key absent from the JSON keeps "" rather than null; questionId is not passed
     * and stays null.
     */
    public LQQuestionItem() {
        this("", "", "", "", false, false,false, "");
    }

    /**
     * The parameter order puts isPenalty before the penalty text, unlike the field order;
     * questionId, id and isDeleted keep null, 0 and false.
     */
    public LQQuestionItem(String function, String issue, String action, String financial, boolean isAuthority, boolean isCriminal, boolean isPenalty,String penalty) {
        this.function = function;
        this.issue = issue;
        this.action = action;
        this.financial = financial;
        this.isAuthority = isAuthority;
        this.isCriminal = isCriminal;
        this.penalty = penalty;
        this.isPenalty = isPenalty;
    }

    public String getLegal1() {
        return function;
    }

    public void setLegal1(String function) {
        this.function = function;
    }

    public String getLegal2() {
        return issue;
    }

    public void setLegal2(String issue) {
        this.issue = issue;
    }

    public String getLegal3() {
        return action;
    }

    public void setLegal3(String action) {
        this.action = action;
    }

    public String getLegal4() {
        return financial;
    }

    public void setLegal4(String financial) {
        this.financial = financial;
    }

    public boolean isLegal5() {
        return isAuthority;
    }

    public void setLegal5(boolean authority) {
        isAuthority = authority;
    }

    public boolean isLegal6() {
        return isCriminal;
    }

    public void setLegal6(boolean criminal) {
        isCriminal = criminal;
    }

    public String getLegal7() {
        return penalty;
    }

    /**
     * setLegal7 is overloaded: this String form writes penalty, while the boolean form below
     * writes isPenalty, which is what isLegal7 returns.
     */
    public void setLegal7(String penalty) {
        this.penalty = penalty;
    }

    public boolean isLegal7() {
        return isPenalty;
    }

    public void setLegal7(boolean penalty) {
        isPenalty = penalty;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
