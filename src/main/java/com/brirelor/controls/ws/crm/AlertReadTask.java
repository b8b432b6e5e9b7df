/*
 * Marks an alert as read on the server and then removes it from the local alert table.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.digital.AlertTableAdapter;

public class AlertReadTask extends BaseCRMTask<Boolean> {

    private String userId;
    long alertId;

    public AlertReadTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, long alertId) {
        super(context, listener);
        this.alertId = alertId;
        this.userId = userId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        mApi.digitalGroupAlertRead(alertId, userId);
        // A read alert is removed from the local table, but only after the server call succeeds.
        AlertTableAdapter.getInstance(mContext).remove(alertId);
        return true;
    }
}
