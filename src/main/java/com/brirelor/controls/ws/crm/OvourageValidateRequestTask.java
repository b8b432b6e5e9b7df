/*
 * Sends one request validation to the server with the given user, request id, status and comment,
 * and returns no value.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class OvourageValidateRequestTask extends BaseCRMTask<Void> {
    String userId, comment;
    long requestId;
    int status;

    public OvourageValidateRequestTask(Context context, @Nullable ApiListener listener, String userId, long requestId, int status, String comment) {
        super(context, listener);
        this.userId = userId;
        this.requestId = requestId;
        this.status = status;
        this.comment = comment;

    }

    @Override
    protected Void callApiMethod() throws Exception {
        // The arguments pass through unchanged. Any exception leaves the method, and null is the
        // only value it returns.
        mApi.validateRequest(userId, requestId, status, comment);
        return null;
    }
}
