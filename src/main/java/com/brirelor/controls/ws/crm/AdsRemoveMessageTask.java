/*
 * Deletes an ads message on the server, then from the local message table, and reports true.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ads.AdsMessageTableAdapter;

public class AdsRemoveMessageTask extends BaseCRMTask<Boolean> {

    private String userId;
    long messageId;

    public AdsRemoveMessageTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, long messageId) {
        super(context, listener);
        this.messageId = messageId;
        this.userId = userId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        mApi.removeAdsMessages(userId, messageId);
        // Local removal happens only if the server call returned without throwing.
        AdsMessageTableAdapter.getInstance(mContext).remove(messageId);
        return true;
    }
}
