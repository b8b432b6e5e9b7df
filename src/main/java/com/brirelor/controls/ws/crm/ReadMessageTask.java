/*
 * Marks one message as read for a user at a given timestamp through the CRM API.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class ReadMessageTask extends BaseCRMTask<Object>{

    long messageId;
    String userId;
    long date;

    public ReadMessageTask(Context context, @Nullable ApiListener<Object> apiListener, String userId, long messageId, long date) {
        super(context, apiListener);
        this.messageId = messageId;
        this.userId = userId;
        this.date = date;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        mApi.readMessage(userId, messageId, date);
        return true;
    }
}
