/*
 * Deletes one ad for a user through the CRM API and returns the server's boolean result, leaving
 * local data untouched. Failures surface as exceptions from callApiMethod.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class RemoveAdsTask extends BaseCRMTask<Boolean> {

    long adsId;
    String userId;

    public RemoveAdsTask(Context context, @Nullable ApiListener<Boolean> apiListener, String userId, long adsId) {
        super(context, apiListener);
        this.adsId = adsId;
        this.userId = userId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        return mApi.removeAds(userId, adsId);
    }
}
