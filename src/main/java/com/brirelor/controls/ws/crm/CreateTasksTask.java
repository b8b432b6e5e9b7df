/*
 * Creates each task in the list on the server in list order, publishing a percentage after each
 * one for an ExtendedApiListener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.objects.crm.Task;

import java.util.List;

public class CreateTasksTask extends BaseCRMTask<Boolean> {
    String userId;
    List<Task> tasks;

    public CreateTasksTask(Context applicationContext, @Nullable ApiListener<Boolean> listener,String userId,List<Task> tasks){
        super(applicationContext,listener);
        this.tasks = tasks;
        this.userId = userId;
    }

    protected Boolean callApiMethod() throws Exception{
        for(Task task : tasks) {
            // Every task here goes through createTask whatever its action type, unlike the
            // single-task path in CreateTaskTask.
            mApi.createTask(task, userId);
            // With 5 tasks the reports are 0, 20, 40, 60 and 80; a duplicated task repeats the
            // percentage of its first position.
            publishProgress(Math.round(tasks.indexOf(task) * 100.0f / tasks.size()));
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
