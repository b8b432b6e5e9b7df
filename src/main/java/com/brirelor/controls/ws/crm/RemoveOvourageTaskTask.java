/*
 * Deletes a task on the server, then rebuilds the locally stored project tasks from fresh server
 * lists. The removal's result is ignored, and the refresh runs once that call returns.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.ArrayList;

public class RemoveOvourageTaskTask extends BaseCRMTask<Boolean> {

    long taskId;

    public RemoveOvourageTaskTask(Context context, @Nullable ApiListener<Boolean> apiListener, long taskId) {
        super(context, apiListener);
        this.taskId = taskId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        mApi.removeTask(taskId);

        //refresh tasks of each project ovourage
        TaskTableAdapter.getInstance(mContext).clearOvourageTasks();
        // Only ovourages flagged as projects get their task list refetched, one API call each,
        // using the CRM user id stored in shared preferences.
        ArrayList<Ovourage> ovouragelist = OvourageTableAdapter.getInstance(mContext).getAll();
        for (Ovourage ovourage : ovouragelist) {
            if (!ovourage.isProject())
                continue;
            // An exception here leaves the table holding only the lists already added.
            ArrayList<Task> taskList = mApi.getOvourageTaskList(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
                    ovourage.getId());
            TaskTableAdapter.getInstance(mContext).add(taskList);
        }
        return true;
    }
}
