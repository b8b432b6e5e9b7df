/*
 * Creates one task on the server, using createTask2 when the action type is "IN2" or "EX2" and
 * createTask for any other type.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.Task;

public class CreateTaskTask extends BaseCRMTask<Task> {
    String userId;
    Task task;

    public CreateTaskTask(Context applicationContext, @Nullable ApiListener<Task> listener,String userId, Task task){
        super(applicationContext,listener);
        this.userId = userId;
        this.task = task;
    }
    protected Task callApiMethod() throws Exception{
        // equals is called on the action type itself, so a task with a null action type throws
        // NullPointerException here.
        if(task.getActionType().equals("IN2") || task.getActionType().equals("EX2"))
            return mApi.createTask2(task,userId);
        else
            return mApi.createTask(task,userId);
    }
}
