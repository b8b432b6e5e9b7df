/*
 * Asks the CRM API to remove one ad from a user's favourites and returns the server's boolean.
 * Unlike the media favourite removal, no local table is touched here.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class RemoveAdsFromFavoriteTask extends BaseCRMTask<Boolean> {

    long adsId;
    String userId;

    public RemoveAdsFromFavoriteTask(Context context, @Nullable ApiListener<Boolean> apiListener, String userId, long adsId) {
        super(context, apiListener);
        this.adsId = adsId;
        this.userId = userId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        return mApi.removeAdsFromFavorite(userId, adsId);
    }
}
