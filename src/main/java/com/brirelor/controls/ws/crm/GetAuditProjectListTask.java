/*
 * Fetches the audit projects for one user id through the inherited API client and returns the list
 * as received, without storing it anywhere.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.objects.crm.AuditProject;

import java.util.ArrayList;

public class GetAuditProjectListTask extends BaseCRMTask<ArrayList<AuditProject>> {
    String userId;

    public GetAuditProjectListTask(Context context, @Nullable ApiListener<ArrayList<AuditProject>> listener, String userId) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected ArrayList<AuditProject> callApiMethod() throws Exception {
        return mApi.getAuditProjetList(userId);
    }
}
