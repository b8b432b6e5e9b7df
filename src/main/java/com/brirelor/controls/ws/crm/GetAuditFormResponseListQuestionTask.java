/*
 * Fetches the question items of one audit form response by passing the stored form id and response
 * id to the API client inherited from BaseCRMTask, then returns that list unchanged.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

public class GetAuditFormResponseListQuestionTask extends BaseCRMTask<ArrayList<FormQuestionItem>> {
    long formId;
    String responseId;

    /**
     * Both ids are kept exactly as given and are read only when the API call runs.
     */
    public GetAuditFormResponseListQuestionTask(Context context, @Nullable ApiListener<ArrayList<FormQuestionItem>> listener, long formId, String responseId) {
        super(context, listener);
        this.formId = formId;
        this.responseId = responseId;
    }

    @Override
    protected ArrayList<FormQuestionItem> callApiMethod() throws Exception {
        return mApi.getAuditFormResponseListQuestion(formId, responseId);
    }
}
