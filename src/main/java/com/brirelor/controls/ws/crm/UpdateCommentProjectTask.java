/*
 * Sends the project's comment update for the given user and returns the server's boolean result
 * unchanged, with no local storage involved.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.Project;

public class UpdateCommentProjectTask extends BaseCRMTask<Boolean> {


    String userId;
    Project project;

    public UpdateCommentProjectTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, Project project) {
        super(context, listener);

        this.userId = userId;
        this.project = project;

    }

    @Override
    protected Boolean callApiMethod() throws Exception {

       return mApi.updateCommentProject(project,userId);

    }
}
