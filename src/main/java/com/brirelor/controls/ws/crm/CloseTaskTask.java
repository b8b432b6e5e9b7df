/*
 * Closes a task on the server with a duration, comment and status, then applies the same values to
 * the in-memory task and writes it to the local task table through addOrUpdate. A task with a
 * negative id is first created through createTask2, so closeTask receives the created task rather
 * than the local one.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.objects.crm.Task;

public class CloseTaskTask extends BaseCRMTask<Task> {
    Task task;
    String userId;
    float duration;
    int status;
    String comment;
    public CloseTaskTask(Context applicationContext, @Nullable ApiListener<Task> listener,Task task, String userId, float duration,String comment, int status){
        super(applicationContext,listener);
        this.task=task;
        this.userId = userId;
        this.duration = duration;
        this.comment = comment;
        this.status = status;
    }

    protected Task callApiMethod() throws Exception{
        if(task.getId()<0){
            Task createdTask = mApi.createTask2(task,userId);
            task = createdTask;
        }
        mApi.closeTask(task,userId,duration,comment,status);
        // The new comment is appended after a newline, so an existing comment "A" closed with
        // comment "B" becomes "A" and "B" on two lines.
        task.setComment(task.getComment()+"\n"+comment);
        task.setEstimationTime(duration);
        task.setStatus(status);
        TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(task);
        return task;
    }
}
