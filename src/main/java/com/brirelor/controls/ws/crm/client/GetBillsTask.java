/*
 * Fetches the bill list for a user's project and, once that succeeds, writes billVersion into the
 * local project table as the project's stored bill version.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crmclient.ProjectTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crmclient.Bill;

import java.util.List;

public class GetBillsTask extends BaseCRMTask<List<Bill>> {
    String userId;
    String projectId;
    /**
     * The version comes from the caller and is never sent to the server; it is only written
     * locally after the fetch.
     */
    long billVersion;

    public GetBillsTask(Context context, @Nullable ApiListener<List<Bill>> listener, String userId, String projectId, long billVersion) {
        super(context, listener);
        this.userId = userId;
        this.projectId = projectId;
        this.billVersion = billVersion;
    }

    @Override
    protected List<Bill> callApiMethod() throws Exception {
        List<Bill> billList = mApi.getBills(userId, projectId);
        // This runs after getBills, so if the fetch throws, the stored bill version is left as it
        // was.
        ProjectTableAdapter.getInstance().updateOldBillVersion(projectId, billVersion);
        return billList;
    }
}
