/*
 * Sends a status, comment and planning date change for one CAB entry. It then refetches the whole
 * CAB list and replaces the local table with it. The server's boolean result is returned, and the
 * table is refreshed whether that result is true or false.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.cab.CABTableAdapter;
import com.brirelor.objects.crm.CAB;

import java.util.ArrayList;

public class UpdateCABTask extends BaseCRMTask<Boolean> {

    private String userId;
    private long cabId;
    private long datePlanification;
    private String comment;
    private int status;

    public UpdateCABTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, long cabId, long datePlanification, String comment, int status) {
        super(context, listener);
        this.userId = userId;
        this.cabId = cabId;
        this.datePlanification = datePlanification;
        this.comment = comment;
        this.status = status;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        boolean isUpdated = mApi.updateCAB(userId,cabId,datePlanification,comment,status);
        ArrayList<CAB> cabs =  mApi.getCAB(userId);
        // Clearing comes only after the fetch succeeded, so a failed fetch leaves the old table in
        // place.
        CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();
        CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(cabs);

        return isUpdated;
    }
}
