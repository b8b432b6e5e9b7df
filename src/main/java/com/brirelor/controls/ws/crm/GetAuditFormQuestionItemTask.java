/*
 * Fetches the question items for one audit form id from the server and returns the list as given.
 * It sends no user id and stores nothing locally.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;

public class GetAuditFormQuestionItemTask  extends BaseCRMTask<ArrayList<FormQuestionItem>> {

    long formId;

    public GetAuditFormQuestionItemTask(Context applicationContext, @Nullable ApiListener<ArrayList<FormQuestionItem>> listener, long formId){
        super(applicationContext,listener);
        this.formId = formId;
    }

    @Override
    protected ArrayList<FormQuestionItem> callApiMethod() throws Exception {
        return mApi.getAuditFormQuestionItem(formId);
    }
}
