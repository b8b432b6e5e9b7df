/*
 * Posts a user's message on an ad, stores the message list the server sends back in the local
 * ad-message table, and returns that same list.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ads.AdsMessageTableAdapter;
import com.brirelor.objects.crm.AdsMessage;

import java.util.List;

public class AddAdsMessageTask extends BaseCRMTask<List<AdsMessage>> {

    private long adsId;
    private java.lang.String userId;
    String message;

    public AddAdsMessageTask(Context context, @Nullable ApiListener<List<AdsMessage>> apiListener, String userId, long adsId, String message) {
        super(context, apiListener);
        this.adsId = adsId;
        this.userId = userId;
        this.message = message;
    }


    /**
     * The local write happens only after the API call returns; if addAdsMessages throws, nothing
     * is stored locally.
     */
    @Override
    protected List<AdsMessage> callApiMethod() throws Exception {
        List<AdsMessage> msgs = mApi.addAdsMessages(userId, adsId, message);
        AdsMessageTableAdapter.getInstance(mContext).add(msgs);
        return msgs;
    }
}
