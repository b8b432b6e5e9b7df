/*
 * Asks the CRM service to close one ad for a user, and returns the server's boolean result.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class CloseAdsTask extends BaseCRMTask<Boolean> {
  
  long adsId;
  String userId;
  
  public CloseAdsTask(Context mContext, @Nullable ApiListener<Boolean> listener, String userId, long adsId) {
    super(mContext, listener);
    this.adsId = adsId;
    this.userId = userId;
  }
  
  @Override
  protected Boolean callApiMethod() throws Exception {
    return mApi.closeAds(userId, adsId);
  }
}
