/*
 * Sends one task update to the server, then rebuilds the locally cached ovourage tasks. It clears
 * them and refetches the task list of each cached ovourage flagged as a project, using the CRM
 * user id from shared preferences. Because the clear happens first, a fetch that throws midway
 * leaves only the lists fetched so far.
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

public class UpdateOvourageTasksTask extends BaseCRMTask<Boolean> {



    Task task;

    public UpdateOvourageTasksTask(Context context, @Nullable ApiListener<Boolean> listener, Task task) {
        super(context, listener);

        this.task = task;


    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        mApi.updateTask(task);

        //get project tasks
        TaskTableAdapter.getInstance(mContext).clearOvourageTasks();

        ArrayList<Ovourage> projects =  OvourageTableAdapter.getInstance(mContext).getAll();

        for(Ovourage ovourage: projects){
            // Ovourages that are not projects get no task list fetched.
            if(!ovourage.isProject()){
                continue;
            }
            ArrayList<Task> tasks = mApi.getOvourageTaskList(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),ovourage.getId());
            TaskTableAdapter.getInstance(mContext).add(tasks);
        }

        return true;
    }
}
