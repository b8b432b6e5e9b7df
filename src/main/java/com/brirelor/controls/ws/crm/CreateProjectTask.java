/*
 * Creates a project on the server and keeps the returned project in the field. It then calls
 * getProjectTeams2 and getProjectContacts2 for the user; neither call changes the project it
 * returns.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.Project;

public class CreateProjectTask extends BaseCRMTask<Project> {
    String userId;
    Project project;
    public CreateProjectTask(Context applicationContext, @Nullable ApiListener<Project> listener, String userId, Project project){
        super(applicationContext,listener);
        this.project = project;
        this.userId = userId;
    }

    protected Project callApiMethod() throws Exception{
        project = mApi.createProject(project,userId);
        mApi.getProjectTeams2(userId);
        mApi.getProjectContacts2(userId);
        return project;
    }
}
