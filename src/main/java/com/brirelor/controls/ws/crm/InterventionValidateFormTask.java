/*
 * Sends one validation decision, with a comment and a validate flag, for a form response to the
 * CRM service, and returns the boolean the service gives back.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class InterventionValidateFormTask extends BaseCRMTask<Boolean> {

    long formId;
    String responseId;
    String userId;
    String comment;
    boolean isValidate;

    public InterventionValidateFormTask(Context context, @Nullable ApiListener<Boolean> listener, long formId, String responseId, String userId, String comment, boolean isValidate) {
        super(context, listener);

        this.formId = formId;
        this.responseId = responseId;
        this.userId = userId;
        this.isValidate = isValidate;
        this.comment = comment;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        return mApi.interventionValidateForm(formId, responseId, userId, comment, isValidate);
    }
}
