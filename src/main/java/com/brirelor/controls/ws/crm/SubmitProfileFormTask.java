package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;

import java.util.List;

/**
 * Sends a filled profile form with its locally stored answers, then drops the local copy. The
 * local rows stay when a server call throws, so the form can be sent again.
 */
public class SubmitProfileFormTask extends SaveFormBaseTask<Boolean> {

    Form form;
    /**
     * A treatment is saved under the fill form id and its response id goes to fillFormResponseId.
     */
    boolean isTrait;

    public SubmitProfileFormTask(Context context, @Nullable ApiListener listener, String userId, Form form) {
        super(context, listener, userId);
        this.form = form;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        long responseId = mApi.profileSaveForm4(form, userId, isTrait);

        submitAnswers(responseId);
        mApi.profileFormSaveEnd(responseId, userId);

        FormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());
        FormSaveTableAdapter.getInstance(mContext).remove(form.getSavedId());

        if (isTrait) {
            form.setFillFormResponseId(String.valueOf(responseId));
        } else {
            form.setResponseId(String.valueOf(responseId));
        }
        return true;
    }

    List<FormQuestion> getQuestions() {
        return FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getId(), form.getSavedId(), true);
    }

    void submitAnswers(long responseId) throws Exception {
        boolean hasDate = false;
        for (FormQuestion question : getQuestions()) {
            // Team choices list the project's team as their items, as the form shows them.
            if (question.getType().equals("RU") || question.getType().equals("CU") || question.getType().equals("OU")
                    || question.getType().equals("MU") || question.getType().equals("UU")) {
                question.getQuestions().addAll(TeamTableAdapter.getInstance(mContext).getItemsForQuestion(form.getProjectId()));
            }
            submitQuestion(question, responseId, 0);
            hasDate |= question.isDate();
        }
        if (hasDate) {
            mApi.ouvrageFormDateQuestionSave(responseId, form.getResponseDate());
        }
    }
}
