/*
 * Asks the server for the step 2 actions of one question at a given version and returns the list
 * from mApi unchanged; no question objects are read or changed.
 */
package com.brirelor.controls.ws.intel;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crm.intel.IntelStep2Action;

import java.util.ArrayList;

public class IntelExterneQuestionQuestionStep2Verif extends BaseCRMTask<ArrayList<IntelStep2Action>> {

    private String code;
    private long questionId;
    /**
     * Passed to the server as given; the only constructor requires it, so there is no default
     * value.
     */
    private long version;

    public IntelExterneQuestionQuestionStep2Verif(Context context, @Nullable ApiListener<ArrayList<IntelStep2Action>> listener, String code, long questionId, long version) {
        super(context, listener);
        this.code = code;
        this.questionId = questionId;
        this.version = version;
    }

    @Override
    protected ArrayList<IntelStep2Action> callApiMethod() throws Exception {
        return mApi.intelExterneQuestionQuestionStep2Verif(code, questionId, version);
    }
}
