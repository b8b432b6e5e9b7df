package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.comercial.InterventionProjectTableAdapter;
import com.brirelor.objects.crm.InterventionProject;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Refreshes the intervention projects of the user; the forms filled on the device stay until they
 * are sent.
 */
public class LoadInterventionDataTask extends BaseCRMTask<Void> {
    String userId;

    public LoadInterventionDataTask(Context context, @Nullable ApiListener<Void> listener, String userId, Executor executor) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        ArrayList<InterventionProject> projects = mApi.getInterventionProjectList(userId);
        InterventionProjectTableAdapter.getInstance(mContext).clear();
        InterventionProjectTableAdapter.getInstance(mContext).add(projects);
        return null;
    }
}
