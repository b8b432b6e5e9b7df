/*
 * Creates a task under an ovourage on the server, then refreshes that ovourage's tasks in the
 * local task table and returns the task object passed in, not a server copy. The refresh fetches
 * the list with the CRM user id from shared preferences rather than the userId field. Before
 * adding, it clears only the rows with the task's ovourage id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.ArrayList;

public class CreateOvourageTasksTask extends BaseCRMTask<Task> {
    String userId;
    Task task;

    public CreateOvourageTasksTask(Context applicationContext, @Nullable ApiListener<Task> listener, String userId,Task task){
        super(applicationContext,listener);
        this.userId = userId;
        this.task = task;
    }
    protected Task callApiMethod() throws Exception{
        mApi.createOvourageTask(task,userId);
        OvourageTableAdapter.getInstance(mContext).getAll();
        String CRMUserId = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        ArrayList<Task> crmTaskList = mApi.getOvourageTaskList(CRMUserId,task.getOvourageId());
        TaskTableAdapter.getInstance(mContext).clearByOvourageId(task.getOvourageId());
        TaskTableAdapter.getInstance(mContext).add(crmTaskList);
        return task;
    }
}
