/*
 * Closes one CAB on the server with its release date, comment and status. It then refetches the
 * user's CAB list and replaces the local table with it. The close result is returned.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.cab.CABTableAdapter;
import com.brirelor.objects.crm.CAB;

import java.util.ArrayList;

public class CloseCABTask extends BaseCRMTask<Boolean> {
  
  private long cabId;
  private String userId;
  private long dateRelease;
  private String comment;
  private int status;
  
  public CloseCABTask(Context mContext, @Nullable ApiListener<Boolean> listener, String userId, long cabId, long dateRelease, String comment, int status) {
    super(mContext, listener);
    this.userId = userId;
    this.cabId = cabId;
    this.dateRelease = dateRelease;
    this.comment = comment;
    this.status = status;
  }
  
  @Override
  protected Boolean callApiMethod() throws Exception {
    boolean result = mApi.closeCAB(userId, cabId, dateRelease, comment, status);
    // If this fetch throws, the close has already been sent but the local table is left unchanged,
    // and the task reports the error instead.
    ArrayList<CAB> cabs = mApi.getCAB(userId);
    // Clearing before adding makes the local table an exact copy of the server list.
    CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
    CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(cabs);
    return result;
  }
}
