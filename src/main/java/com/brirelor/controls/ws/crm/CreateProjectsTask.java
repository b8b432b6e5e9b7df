/*
 * Creates each project in the list on the server in list order, publishing a percentage after each
 * one. onProgressUpdate forwards that percentage only to an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.objects.crm.Project;

import java.util.List;

public class CreateProjectsTask extends BaseCRMTask<Boolean> {
    String userId;
    List<Project> projects;

    public CreateProjectsTask(Context applicationContext, @Nullable ApiListener<Boolean> listener, String userId, List<Project> projects){
        super(applicationContext,listener);
        this.userId = userId;
        this.projects = projects;
    }
    protected Boolean callApiMethod() throws Exception{
        for(Project p : projects) {
            mApi.createProject(p, userId);
            // The index is read before the current project counts as done, so a single project
            // reports only 0 and two projects report 0 and 50.
            publishProgress(Math.round(projects.indexOf(p) * 100.0f / projects.size()));
        }
        return true;
    }
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener && values[0] instanceof Integer)
            ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);
    }
}
