/*
 * Background CRM task that sends a form validation to the API and then updates the local form
 * store. On success it deletes the locally saved copy of the form. When the form was validated and
 * status is not 7, it also replaces every locally stored status 4 form with a fresh list fetched
 * for the user, and stores each form's question data and answers under its new local id.
 */
package com.brirelor.controls.ws.crmclient.forms;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crmclient.forms.FormQuestionAnswersTableAdapter;
import com.brirelor.controls.db.crmclient.forms.FormSaveTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OvourageValidateFormTask extends BaseCRMTask<Integer> {
    long formId;
    /**
     * Local row id used only for removing the saved form and its answers; formId is the value sent
     * to the API.
     */
    long savedFormId;
    String responseId;
    String userId;
    String comment;
    boolean isValidate;
    /**
     * Read only once, to skip the resync when it equals 7.
     */
    int status;

    public OvourageValidateFormTask(Context context,
                                    @Nullable ApiListener<Integer> aListener, long aSavedFormId, long aFormId, String aResponseId,
                                    String aUserId, String aComment, boolean aIsValidate, int aStatus) {
        super(context, aListener);
        savedFormId = aSavedFormId;
        formId = aFormId;
        responseId = aResponseId;
        userId = aUserId;
        isValidate = aIsValidate;
        comment = aComment;
        status = aStatus;
    }

    @Override
    protected Integer callApiMethod() throws Exception {

        // If the API call returns false, no local data changes, and 0 is still returned;
        // exceptions from any mApi call propagate out of this method.
        if (mApi.ovourageValidateForm(formId, responseId, userId, comment, isValidate)) {
            // Une fois validé le formulaire ne doit plus être stocké
            FormQuestionAnswersTableAdapter.getInstance(mContext).remove(savedFormId);
            // Answers for the saved id are removed before the save record itself, the same order
            // used for the status 4 cleanup below.
            FormSaveTableAdapter.getInstance(mContext).remove(savedFormId);

            if (this.isValidate && status != 7) {
                // Fetched before the local delete, so a failure here leaves the existing status 4
                // rows in place.
                List<Form> listFormUnvalidated = mApi.getOvourageFormListToTrait(userId);

                // Supprimer les formulaires à traiter enregistrés précédemment (statut 4)
                FormQuestionAnswersTableAdapter.getInstance(mContext).removeByStatus(4);
                // Status 4 is the value these rows are cleared by and then re-added with, so each
                // resync replaces the previous set instead of adding to it.
                FormSaveTableAdapter.getInstance(mContext).removeByStatus(4);

                // Enregistrer les formulaires à traiter
                FormSaveTableAdapter.getInstance(mContext).add(listFormUnvalidated, 4);
                // Read after the add so that the newly inserted rows have local ids, which are
                // then looked up by response id.
                Map<String, Long> dataUnvalidated = FormSaveTableAdapter.getInstance(mContext).getIdAndReponseId();

                // Enregistrer les données des formulaires
                for (Form oneForm : listFormUnvalidated) {
                    Long savedId = dataUnvalidated.get(oneForm.getResponseId());
                    // Forms whose response id has no entry in the map are skipped and keep no
                    // stored question data.
                    if (savedId != null) {
                        long ref = oneForm.getId();
                        ArrayList<FormQuestionItem> dataFormList = mApi.getOvourageFormResponseListQuestion(oneForm.getProjectId(), ref, oneForm.getResponseId());
                        ArrayList<FormQuestionItem> answerFormList = mApi.getOvourageResponseQuestionItems(oneForm.getResponseId());
                        // Question definitions and answer items are merged into one list and saved
                        // together under a single local id.
                        dataFormList.addAll(answerFormList);
                        FormQuestionAnswersTableAdapter.getInstance(mContext).add(dataFormList, savedId.longValue());
                    }
                }
            }
        }
        // Always 0, on success and on API refusal alike.
        return 0;
    }
}
