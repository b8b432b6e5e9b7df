/*
 * Describes one step of a form. From JSON it takes the step id, form id, name, order and add flag.
 * It also tracks a save id, a child id, a response flag and a list of response sub-steps. The
 * questions list starts empty and is only reachable through getQuestions, so callers add questions
 * to the returned list directly.
 */
package com.brirelor.objects.crm;

import com.brirelor.objects.FormQuestion;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FormStep implements Serializable{

    @SerializedName("StepId")
    private long stepId;

    @SerializedName("OuvrageFormId")
    private long formId;

    /**
     * formSaveId, stepChildId, isStepResponse and stepResponse have no SerializedName, so Gson
     * matches them by their field names.
     */
    private long formSaveId;

    @SerializedName("StepName")
    private String name;

    @SerializedName("StepOrder")
    private long order;

    @SerializedName("StepIsAdd")
    private boolean isAdd;

    private String stepChildId;

    private boolean isStepResponse;

    public long getFormSaveId() {
        return formSaveId;
    }

    public void setFormSaveId(long formSaveId) {
        this.formSaveId = formSaveId;
    }

    public String getStepChildId() {
        return stepChildId;
    }

    public void setStepChildId(String stepChildId) {
        this.stepChildId = stepChildId;
    }

    public boolean isStepResponse() {
        return isStepResponse;
    }

    /**
     * The two setStepResponse overloads are told apart by argument type: a boolean sets the flag,
     * and an ArrayList replaces the sub-step list.
     */
    public void setStepResponse(boolean stepResponse) {
        isStepResponse = stepResponse;
    }

    public ArrayList<FormStep> getStepResponse() {
        return stepResponse;
    }

    public void setStepResponse(ArrayList<FormStep> stepResponse) {
        this.stepResponse = stepResponse;
    }

    /**
     * Unlike questions, this list starts null until setStepResponse receives a list or JSON
     * supplies one.
     */
    private ArrayList<FormStep> stepResponse;

    ArrayList<FormQuestion> questions = new ArrayList<>();

    public long getFormId() {
        return formId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public ArrayList<FormQuestion> getQuestions() {
        return questions;
    }
}
