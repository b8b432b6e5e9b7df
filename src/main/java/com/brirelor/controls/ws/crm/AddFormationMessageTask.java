/*
 * Posts a message to a formation group, adds the returned message list to the local message table
 * and gives that same list to the listener.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.formation.MessageTableAdapter;
import com.brirelor.objects.crm.AdsMessage;

import java.util.ArrayList;
import java.util.List;

public class AddFormationMessageTask extends BaseCRMTask<Object> {

    private String userId;
    private long groupId;
    String message;

    public AddFormationMessageTask(Context context, @Nullable ApiListener<Object> listener, String userId, long groupId, String message) {
        super(context, listener);
        this.groupId = groupId;
        this.userId = userId;
        this.message = message;
    }

    @Override
    protected List<AdsMessage> callApiMethod() throws Exception {
        // The server returns a list of messages, not just the one posted, and that list is stored
        // as is.
        ArrayList<AdsMessage> messageFormation = mApi.formationAddMessage(userId, groupId, message);
        MessageTableAdapter.getInstance(mContext).add(messageFormation);
        return messageFormation;
    }
}
