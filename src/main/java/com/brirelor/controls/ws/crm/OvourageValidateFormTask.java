/*
 * Sends one form validation to the server and, on success, deletes the local copy of that saved
 * form and its answers. When the form is validated and the status is not 7, it also rebuilds the
 * local set of status 4 forms. It reloads the user's list, replaces the stored rows, then fetches
 * and stores the question answers for each reloaded form that has a local id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OvourageValidateFormTask extends BaseCRMTask<Boolean> {
    long savedFormId, formId;
    String responseId, userId, comment;
    boolean isValidate;
    int status;

    public OvourageValidateFormTask(Context context,
                                    @Nullable ApiListener<Boolean> listener,
                                    long savedFormId,
                                    long formId,
                                    String responseId,
                                    String userId, String comment,
                                    boolean isValidate, int status) {
        super(context, listener);
        this.savedFormId = savedFormId;
        this.formId = formId;
        this.responseId = responseId;
        this.userId = userId;
        this.isValidate = isValidate;
        this.comment = comment;
        this.status = status;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // Only a true result touches local storage. A false result returns with the tables
        // unchanged, and an exception propagates before any removal.
        boolean result = mApi.ovourageValidateForm(formId, responseId, userId, comment, isValidate);

        if (result) {
            // Answers for savedFormId are removed before the form row itself.
            FormQuestionAnswersTableAdapter.getInstance(mContext).remove(savedFormId);
            FormSaveTableAdapter.getInstance(mContext).remove(savedFormId);

            if (isValidate && status != 7) {
                List<Form> userForms = mApi.getOvourageFormListToTrait(userId);
                // Status 4 rows are cleared before the fresh list is added, so forms the server no
                // longer returns disappear. If a fetch inside the loop throws, the cleared rows
                // are not restored.
                FormQuestionAnswersTableAdapter.getInstance(mContext).removeByStatus(4);
                FormSaveTableAdapter.getInstance(mContext).removeByStatus(4);
                FormSaveTableAdapter.getInstance(mContext).add(userForms, 4);

                // Read after add so the ids of the newly inserted rows are included; the map is
                // keyed by response id.
                Map<String, Long> formIds = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId();
                for (Form item : userForms) {
                    Long mId = formIds.get(item.getResponseId());
                    // Forms with no matching local row are skipped.
                    if (mId != null) {
                        ArrayList<FormQuestionItem> mQuestions = mApi.getOvourageFormResponseListQuestion(item.getProjectId(), item.getId(), item.getResponseId());
                        // Form questions and response items are merged into one list, which is
                        // stored under the local id.
                        mQuestions.addAll(mApi.getOvourageResponseQuestionItems(item.getResponseId()));
                        FormQuestionAnswersTableAdapter.getInstance(mContext).add(mQuestions, mId);
                    }
                }
            }
        }

        return result;
    }
}
