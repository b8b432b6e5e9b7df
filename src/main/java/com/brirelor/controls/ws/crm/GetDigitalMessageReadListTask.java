/*
 * Asks the API client for the teams tied to one digital-group message, keyed by user id and
 * message id, and returns that list untouched as the task result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.List;

public class GetDigitalMessageReadListTask extends BaseCRMTask<List<OvourageTeam>> {
    String userId;
    long messageId;

    public GetDigitalMessageReadListTask(Context context, @Nullable ApiListener<List<OvourageTeam>> listener, String userId, long messageId) {
        super(context, listener);
        this.userId = userId;
        this.messageId = messageId;
    }

    @Override
    protected List<OvourageTeam> callApiMethod() throws Exception {
        return mApi.digitalGroupGetMessageReadList(userId, messageId);
    }
}
