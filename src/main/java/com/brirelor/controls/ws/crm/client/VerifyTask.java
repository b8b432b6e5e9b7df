/*
 * Re-checks a client user by id with the server and returns that user's project list, so
 * verification and project loading come from a single call.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crmclient.Project;

import java.util.List;

public class VerifyTask extends BaseCRMTask<List<Project>> {
    /**
     * The id is a String here, while the fournisseur variant takes a long.
     */
    String userId;

    public VerifyTask(Context context, @Nullable ApiListener<List<Project>> listener, String userId) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected List<Project> callApiMethod() throws Exception {
        return mApi.verifyClient(userId);
    }
}
