/*
 * Adds an ad to a user's favorites on the server and returns the Boolean from addAdsToFavorite,
 * without touching any local table.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class AddAdsToFavoriteTask extends BaseCRMTask<Boolean> {

    long adsId;
    String userId;

    public AddAdsToFavoriteTask(Context context, @Nullable ApiListener<Boolean> apiListener, String userId, long adsId) {
        super(context, apiListener);
        this.adsId = adsId;
        this.userId = userId;
    }


    @Override
    protected Boolean callApiMethod() throws Exception {
        return mApi.addAdsToFavorite(userId, adsId);
    }
}
