/*
 * Posts a user's message to a digital group, stores the messages the server returns in the local
 * message table, and hands back that list.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.MessageTableAdapter;
import com.brirelor.objects.crm.AdsMessage;

import java.util.ArrayList;
import java.util.List;

public class AddDigitalMessageTask extends BaseCRMTask<Object> {

    private long groupId;
    private java.lang.String userId;
    String message;

    public AddDigitalMessageTask(Context context, @Nullable ApiListener<Object> apiListener, String userId, long groupId,  String message) {
        super(context, apiListener);
        this.groupId = groupId;
        this.userId = userId;
        this.message = message;
    }


    /**
     * Declares a List result, which Java accepts as a narrower return type than the base task's
     * Object type argument.
     */
    @Override
    protected List<AdsMessage> callApiMethod() throws Exception {
        ArrayList<AdsMessage> msgs = mApi.addDigitalMessage(userId, groupId,  message);
        MessageTableAdapter.getInstance(mContext).add(msgs);
        return msgs;
    }
}
