/*
 * Sends a form request from a fournisseur for one project with a struct id, a form id and a
 * free-text comment, and returns the Long the API gives back.
 */
package com.brirelor.controls.ws.crm.fournisseur;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

public class SendFormRequestTask extends BaseCRMTask<Long> {
    /**
     * The user and project ids are longs, while structId and formId are Strings; all are passed to
     * the API unchanged.
     */
    long userId, projectId;
    String structId, formId, comment;

    public SendFormRequestTask(Context context, @Nullable ApiListener<Long> listener, long userId, long projectId,
                               String structId, String formId, String comment) {
        super(context, listener);
        this.userId = userId;
        this.projectId = projectId;
        this.structId = structId;
        this.formId = formId;
        this.comment = comment;
    }

    @Override
    protected Long callApiMethod() throws Exception {
        return mApi.fournisseurSendRequest(userId, projectId, structId, formId, comment);
    }
}
