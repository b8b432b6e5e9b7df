/*
 * Sends one CAB to the API and then replaces the local CAB table with the server's current list
 * for the user, returning the result of the submit call. The table is cleared before the new list
 * is added, so it mirrors the server after a successful run.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.cab.CABTableAdapter;
import com.brirelor.objects.crm.CAB;

import java.util.ArrayList;

public class SubmitCABTask extends BaseCRMTask<Boolean> {

    private String userId;
    private CAB cab;


    public SubmitCABTask(Context context, @Nullable ApiListener<Boolean> listener, String userId, CAB cab) {

        super(context, listener);
        this.userId = userId;
        this.cab = cab;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
       // The result is kept, and the table is refreshed whether it is true or false.
       boolean result = mApi.submitCAB(userId, cab);

        //Update CAB table

        ArrayList<CAB> cabs = mApi.getCAB(userId);

        CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).clear();

        CABTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(cabs);


        return result;

    }


}
