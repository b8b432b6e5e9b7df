/*
 * Sends one stored pointage to the server, one call per team, and then sets the local pointage row
 * to status 3.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.PointageTableAdapter;
import com.brirelor.objects.crm.OvouragePointage;
import com.brirelor.objects.crm.OvourageTeam;

public class SubmitPointageTask extends BaseCRMTask<Boolean> {

    private String userId;
    private OvouragePointage pointage;

    public SubmitPointageTask(Context context, @Nullable ApiListener<Boolean> apiListener, String userId, OvouragePointage pointage) {
        super(context, apiListener);
        this.userId = userId;
        this.pointage = pointage;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        // If a call throws, the status update is skipped, though teams sent before it stay sent;
        // an empty team list sends nothing but still sets status 3.
        for (OvourageTeam team : pointage.getTeamList()) {
            mApi.sendPointage(userId, pointage.getOvourageId(), pointage.getDate(), team);
        }

        // The row is marked by the pointage's local id only after every team has been sent.
        PointageTableAdapter.getInstance(mContext).updateStatus(pointage.getId(), 3);

        return true;
    }

}
