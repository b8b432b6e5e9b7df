/*
 * Fetches the teams linked to one formation message for a user id. The override narrows the return
 * type to List<OvourageTeam>, a subtype of the Object result type the task is declared with.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.List;

public class GetFormationMessageReadListTask extends BaseCRMTask<Object> {
    String userId;
    long messageId;

    public GetFormationMessageReadListTask(Context context, @Nullable ApiListener<Object> listener, String userId, long messageId) {
        super(context, listener);
        this.userId = userId;
        this.messageId = messageId;
    }

    @Override
    protected List<OvourageTeam> callApiMethod() throws Exception {
        return mApi.formationGetMessageReadList(userId, messageId);
    }
}
