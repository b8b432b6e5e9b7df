/*
 * Submits a treatment form for an already filled form, then refreshes the local list of treated
 * forms. It saves the treatment to get a response id, sends the filled form's stored questions
 * under that id and closes the save. It then removes the local draft and, unless isSkipLoad,
 * replaces the status 7 list. Each listed form gets answers merged from both its treatment
 * response and its filled-form response.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.List;
import java.util.Map;

public class SubmitOvourageFormTraitTask extends SaveFormBaseTask<Boolean> {

    Form form;
    /**
     * When true, the status 7 reload is skipped; the four-argument constructor leaves it false.
     */
    boolean isSkipLoad;

    public SubmitOvourageFormTraitTask(Context context, @Nullable ApiListener apiListener, String userId, Form form) {
        super(context, apiListener, userId);

        this.form = form;
    }

    public SubmitOvourageFormTraitTask(Context context, @Nullable ApiListener apiListener, String userId, Form form, boolean isSkipLoad) {
        super(context, apiListener, userId);

        this.form = form;
        this.isSkipLoad = isSkipLoad;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // The question submissions and the end call all use this response id.
        long responseId = mApi.ovourageSaveFormTrait(form, userId);

        // Questions are looked up by the fill form id, not by the form id, and paired with the
        // local saved copy.
        for (FormQuestion question : FormQuestionTableAdapter.getInstance(mContext).getQuestions(form.getFillFormId(), form.getSavedId(), true)) {
            submitQuestion(question, responseId, 0);
        }
        mApi.ouvrageFormTraitSaveEnd(responseId, userId);

        // The local answers and the saved row are removed only after the end call returns, so a
        // failure earlier keeps the draft.
        FormQuestionAnswersTableAdapter.getInstance(mContext).remove(form.getSavedId());
        FormSaveTableAdapter.getInstance(mContext).remove(form.getSavedId());

        if (!isSkipLoad) {
            // status 7: treated forms waiting for validation
            List<Form> forms;
            forms = mApi.getOvourageFormTraitListToValidate(userId);
            // Old status 7 rows are removed from both tables before the new list is added, so the
            // list is replaced.
            FormQuestionAnswersTableAdapter.getInstance(mContext).removeByStatus(7);
            FormSaveTableAdapter.getInstance(mContext).removeByStatus(7);
            FormSaveTableAdapter.getInstance(mContext).add(forms, 7);

            // Read after the insert, so it includes the rows just added for the forms in the list.
            Map<String, Long> responseIds = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId();

            for (Form f : forms) {
                Long formId = responseIds.get(f.getResponseId());
                if (formId != null) {
                    List<FormQuestionItem> formQuestions = mApi.getOvourageFormResponseListQuestion(f.getProjectId(), f.getId(), f.getResponseId());
                    formQuestions.addAll(mApi.getOvourageResponseQuestionItems(f.getResponseId()));
                    // The filled form's questions and response items are appended, so one local
                    // row carries both the treatment answers and the original answers.
                    formQuestions.addAll(mApi.getOvourageFormResponseListQuestion(f.getProjectId(), f.getFillFormId(), f.getFillFormResponseId()));
                    formQuestions.addAll(mApi.getOvourageResponseQuestionItems(f.getFillFormResponseId()));

                    // Existing answers for the row are removed first so that repeated loads do not
                    // duplicate them.
                    FormQuestionAnswersTableAdapter.getInstance(mContext).remove(formId);
                    FormQuestionAnswersTableAdapter.getInstance(mContext).add(formQuestions, formId);
                }
            }
        }

        // The new id is written as the fill form response id, not the response id.
        form.setFillFormResponseId(String.valueOf(responseId));

        return true;
    }
}
