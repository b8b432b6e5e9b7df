/*
 * Downloads every stored answer for one digital-form response and writes it to the local profile
 * tables. callApiMethod reads the form's questions from the local question table, then uses each
 * question's type code to pick which mApi requests return that question's answer items. The items
 * are gathered in one list, while per-question dynamic data goes into a map that is sent in one
 * final request. Only after collection ends does it replace the data-repository answers and
 * question-answer rows for the response and update the response's status, so a request that fails
 * while items are being gathered leaves those tables as they were.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.profile.DRAnswer3TableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.objects.crm.DRAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadDigitalFormResponseTask extends BaseCRMTask<Void> {

    /**
     * Passed only to the data-repository answers request.
     */
    String userId;
    /**
     * Supplies getId for the form and getResponseId, a String that must parse as a long for the
     * question-answers table.
     */
    Form form;

    public LoadDigitalFormResponseTask(Context context, @Nullable ApiListener<Void> listener, String userId, Form form) {
        super(context, listener);
        this.userId = userId;
        this.form = form;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        // With no stored questions the loop does nothing, and only the dynamic-question and
        // data-repository requests run.
        ArrayList<FormQuestion> questions = FormQuestionTableAdapter.getInstance(IApplication.Companion.getMInstance()).getQuestions(form.getId(), 0L, false);

        ArrayList<FormQuestionItem> formQuestionItems = new ArrayList<>();

        // Keyed by Long ids from each dynamic-question reply; putAll overwrites equal keys, so on
        // a duplicate a later question's entry wins.
        Map<Long, String> dynamicFormQuestions = new HashMap<>();

        for (FormQuestion formQuestion : questions) {
            // MU/OU and UM/UN run the same two requests and differ only in the boolean passed to
            // digitalGroupGetFormListResponseQuestionAnnuaire: false here, true for UM/UN.
            if (formQuestion.getType().equals("MU") ||
                    formQuestion.getType().equals("OU")) {

                dynamicFormQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(form.getResponseId(), formQuestion.getId()));
                ArrayList<FormQuestionItem> contacts = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(form.getResponseId(), formQuestion.getId(), false);
                formQuestionItems.addAll(contacts);
            } else if (formQuestion.getType().equals("UM") ||
                    formQuestion.getType().equals("UN")) {

                dynamicFormQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(form.getResponseId(), formQuestion.getId()));
                ArrayList<FormQuestionItem> contacts = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(form.getResponseId(), formQuestion.getId(), true);
                formQuestionItems.addAll(contacts);
            } else if (formQuestion.getType().equals("CB") ||
                    formQuestion.getType().equals("TN") ||
                    formQuestion.getType().equals("CA") ||
                    formQuestion.getType().equals("CY") ||
                    formQuestion.getType().equals("IL") ||
                    formQuestion.getType().equals("CI")) {
                // These types take their items from a separate profile request and add nothing to
                // the dynamic map.
                formQuestionItems.addAll(mApi.getProfileResponseQuestionItems(form.getResponseId(), formQuestion.getId()));

            } else if (formQuestion.getType().equals("RU") ||
                    formQuestion.getType().equals("CU") ||
                    formQuestion.getType().equals("UU")) {
                // These types fetch the same annuaire items as MU/OU, but add no dynamic-map
                // entry.
                formQuestionItems.addAll(mApi.digitalGroupGetFormListResponseQuestionAnnuaire(form.getResponseId(), formQuestion.getId(), false));
            } else if (formQuestion.getType().equals("SE")) {
                // Section: responses per question group, then its linked questions

                for (Long linkedLogicId : mApi.getProfileResponseQuestionGroups(form.getResponseId(), formQuestion.getId())) {
                        // Unboxing into a long, so a null id in the returned list would throw
                        // NullPointerException here.
                        long logicId;
                        logicId = linkedLogicId;

                        // Each group of the section is requested with the form id, response id,
                        // section id and group id.
                        ArrayList<FormQuestionItem> linkedGroup = mApi.getProfileFormResponseListQuestionGroup(form.getId(), form.getResponseId(), formQuestion.getId(), logicId);
                        formQuestionItems.addAll(linkedGroup);
                }

                // Linked questions handle only the MU/OU, UM/UN and RU/CU/UU types, and any other
                // linked type adds nothing. Their items are tagged through setLinkedQuestionId
                // with the section's id, not with the linked question's own id.
                for (FormQuestion qq : formQuestion.getLinkedQuestions()) {
                    if (qq.getType().equals("MU") ||
                            qq.getType().equals("OU")) {

                        dynamicFormQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(form.getResponseId(), qq.getId()));
                        ArrayList<FormQuestionItem> contacts = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(form.getResponseId(), qq.getId(), false);
                        for (FormQuestionItem formQuestionItem : contacts) {
                            formQuestionItem.setLinkedQuestionId(formQuestion.getId());
                        }
                        formQuestionItems.addAll(contacts);
                    } else if (qq.getType().equals("UM") ||
                            qq.getType().equals("UN")) {

                        dynamicFormQuestions.putAll(mApi.dynamicformListResponseQuestionGroup2(form.getResponseId(), qq.getId()));
                        ArrayList<FormQuestionItem> contacts = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(form.getResponseId(), qq.getId(), true);
                        for (FormQuestionItem formQuestionItem : contacts) {
                            formQuestionItem.setLinkedQuestionId(formQuestion.getId());
                        }
                        formQuestionItems.addAll(contacts);
                    } else if (qq.getType().equals("RU") ||
                            qq.getType().equals("CU") ||
                            qq.getType().equals("UU")) {

                        ArrayList<FormQuestionItem> contacts = mApi.digitalGroupGetFormListResponseQuestionAnnuaire(form.getResponseId(), qq.getId(), false);
                        for (FormQuestionItem formQuestionItem : contacts) {
                            formQuestionItem.setLinkedQuestionId(formQuestion.getId());
                        }
                        formQuestionItems.addAll(contacts);
                    }
                }
            }
        }

        // Getting Items from Dynamic Questions
        formQuestionItems.addAll(mApi.getProfileFormResponseListQuestion(form.getId(), form.getResponseId(), dynamicFormQuestions));

        // Updating Datarepository Answers
        DRAnswer3TableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(form.getResponseId());
        // Existing answers for this response are removed just before this request is made, and the
        // returned list takes their place.
        ArrayList<DRAnswer> answers = mApi.dynamicformListResponseQuestionDataRepository(userId, form.getResponseId());
        DRAnswer3TableAdapter.getInstance(IApplication.Companion.getMInstance()).add(answers);

        // Updating FormQuestion Items
        FormQuestionAnswers3TableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(Long.parseLong(form.getResponseId()));
        // Rows are keyed by the response id parsed as a long; a non-numeric id throws
        // NumberFormatException at the remove above, after the data-repository answers have
        // already been replaced and before any rows are written.
        FormQuestionAnswers3TableAdapter.getInstance(mContext).add(formQuestionItems, Long.parseLong(form.getResponseId()));

        // Updating Form
        ProfileFormResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateStatus(form.getResponseId(), true);

        return null;
    }

}
