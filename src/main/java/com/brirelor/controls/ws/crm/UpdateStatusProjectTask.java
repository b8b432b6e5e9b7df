/*
 * Sends a project status update for one user through the base task's mApi and returns the API's
 * Boolean as this task's result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.Project;

public class UpdateStatusProjectTask extends BaseCRMTask<Boolean> {
    String userId;
    Project project;

    public UpdateStatusProjectTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Project project) {
        super(context, listener);
        this.userId = userId;
        this.project = project;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        // The API takes the project first and then the userId, the reverse of the constructor's
        // order.
        return mApi.updateStatusProject(project, userId);
    }
}
