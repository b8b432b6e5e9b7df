/*
 * Sends a form validation decision, validated or not and with a comment, to the CRM API for one
 * form and response. On a true result it deletes the locally saved copy of that form. The saved id
 * keys the local rows, and the form id goes to the server.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;

public class ProfileValidateFormTask extends BaseCRMTask<Boolean> {

    long formId;
    long savedFormId;
    String responseId;
    String userId;
    int status;
    String comment;
    boolean isValidate;

    public ProfileValidateFormTask(Context context, @Nullable ApiListener<Boolean> apiListener, long thisFormSavedId, long formId, String responseId, String userId, String comment, boolean isValidate, int status) {
        super(context, apiListener);
        this.savedFormId = thisFormSavedId;
        this.formId = formId;
        this.responseId = responseId;
        this.userId = userId;
        this.isValidate = isValidate;
        this.comment = comment;
        this.status = status;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // Only the server's boolean decides the cleanup. A thrown exception skips both deletes and
        // leaves the local save in place.
        boolean toReturn = mApi.ovourageValidateForm(formId, responseId, userId, comment, isValidate);
        if (toReturn) {
            FormQuestionAnswers2TableAdapter.getInstance(mContext).remove(savedFormId);
            FormSaveTableAdapter.getInstance(mContext).remove(savedFormId);
        }
        return toReturn;
    }


}
