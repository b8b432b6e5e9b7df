/*
 * Calls formationGetMessageRead with the user id, message id and date value and returns true once
 * the call returns without throwing.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class FormationReadMessageTask extends BaseCRMTask<Object> {

    long messageId,date;
    String userId;
    public FormationReadMessageTask(Context applicationContext, @Nullable ApiListener<Object> listener, String userId,long messageId, long date){
        super(applicationContext,listener);
        this.userId = userId;
        this.messageId = messageId;
        this.date = date;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        mApi.formationGetMessageRead(userId,messageId,date);
        return true;
    }
}
