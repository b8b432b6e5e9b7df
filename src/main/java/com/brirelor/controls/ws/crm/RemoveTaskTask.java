/*
 * Deletes one task through the CRM API and returns the server's boolean. It does not do the local
 * project-task refresh that RemoveOvourageTaskTask performs after the same call.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class RemoveTaskTask extends BaseCRMTask<Boolean> {

    long taskId;

    public RemoveTaskTask(Context context, @Nullable ApiListener<Boolean> apiListener, long taskId) {
        super(context, apiListener);
        this.taskId = taskId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        return mApi.removeTask(taskId);
    }
}
