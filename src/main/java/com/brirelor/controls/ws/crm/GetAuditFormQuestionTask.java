/*
 * Fetches the questions for one audit form id from the server and returns the list unchanged,
 * without writing any local table or sending a user id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;

public class GetAuditFormQuestionTask  extends BaseCRMTask<ArrayList<FormQuestion>> {

    long formId;

    public GetAuditFormQuestionTask(Context applicationContext, @Nullable ApiListener<ArrayList<FormQuestion>> listener, long formId){
        super(applicationContext,listener);
        this.formId = formId;
    }

    @Override
    protected ArrayList<FormQuestion> callApiMethod() throws Exception {
        return mApi.getAuditFormQuestion(formId);
    }
}
