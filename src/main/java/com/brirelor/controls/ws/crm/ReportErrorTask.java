/*
 * Sends an error report, made of a detail string plus content, to the CRM API.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class ReportErrorTask extends BaseCRMTask<Boolean>{

    String errorDetail;
    String content;

    public ReportErrorTask(Context context, @Nullable ApiListener<Boolean> apiListener, String errorDetail, String content) {
        super(context, apiListener);
        this.errorDetail = errorDetail;
        this.content = content;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // The API's return value is not used. True means only that reportError returned without
        // throwing.
        mApi.reportError(errorDetail, content);
        return true;
    }
}
