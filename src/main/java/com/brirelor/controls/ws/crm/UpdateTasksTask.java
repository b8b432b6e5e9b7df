/*
 * Pushes one edited task to the server and then reloads the task list of that task's project, so
 * the caller gets the list back rather than a single update result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.Task;

import java.util.ArrayList;

public class UpdateTasksTask extends BaseCRMTask<ArrayList<Task>> {
    Task task;

    public UpdateTasksTask(Context context, @Nullable ApiListener<ArrayList<Task>> listener, Task task) {
        super(context, listener);
        this.task = task;
    }

    @Override
    protected ArrayList<Task> callApiMethod() throws Exception {
        // The update's return value is ignored, and the list is only read after this call has
        // returned.
        mApi.updateTask(task);
        return mApi.getTasksByProjectServerId(task);
    }
}
