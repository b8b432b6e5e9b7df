/*
 * Deletes an event on the server, then removes it from the local event table and returns true. The
 * local row is removed only after the server call returns, so an exception thrown by the call
 * leaves the row in place.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;

public class DeleteEventTask extends BaseCRMTask<Boolean> {
    long eventId;
    private String userId;

    public DeleteEventTask(Context applicationContext, @Nullable ApiListener<Boolean> listener,String userId, long eventId){
        super(applicationContext,listener);
        this.eventId= eventId;
        this.userId = userId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        mApi.digitalGroupDeleteEvent(eventId,userId);
        EventTableAdapter.getInstance(mContext).remove(eventId);
        return true;
    }
}
