/*
 * Fetches a list of string pairs for one audit form id through getAuditFormQuestionLinkedItem and
 * hands it straight back. Only the form id is sent and nothing is stored locally.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.brirelor.controls.ApiListener;

import java.util.ArrayList;

public class GetAuditFormQuestionLinkedItemTask  extends BaseCRMTask<ArrayList<Pair<String, String>>> {

    long formId;

    public GetAuditFormQuestionLinkedItemTask(Context applicationContext, @Nullable ApiListener<ArrayList<Pair<String, String>>> listener, long formId){
        super(applicationContext,listener);
        this.formId = formId;
    }

    @Override
    protected ArrayList<Pair<String, String>> callApiMethod() throws Exception {
        return mApi.getAuditFormQuestionLinkedItem(formId);
    }
}
