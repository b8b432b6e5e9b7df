/*
 * Sends a new request to the server, then rebuilds the local request table from the server's full
 * request list and returns true.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.objects.crm.OvourageRequest;

import java.util.ArrayList;

public class CreateOvourageRequestTask extends BaseCRMTask<Boolean> {
    String userId;
    OvourageRequest request;

    public CreateOvourageRequestTask(Context applicationContext, @Nullable ApiListener<Boolean> listener, String userId,OvourageRequest request){
        super(applicationContext,listener);
        this.userId = userId;
        this.request = request;
    }

    protected Boolean callApiMethod() throws Exception{
        mApi.addOvourageRequest(request,userId);
        RequestTableAdapter.getInstance(mContext).remove(request.getId());
        ArrayList<OvourageRequest> requests = mApi.getOvourageRequest(userId);
        // Clearing before adding drops any local row that the fetched list no longer contains. The
        // earlier remove only targets the row with the request's own id.
        RequestTableAdapter.getInstance(mContext).clear();
        RequestTableAdapter.getInstance(mContext).add(requests);
        return true;
    }
}
