/*
 * Checks a fournisseur's long user id with the server and returns the API's Long, whereas the
 * client variant returns a project list.
 */
package com.brirelor.controls.ws.crm.fournisseur;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

public class VerifyTask extends BaseCRMTask<Long> {
    long userId;

    public VerifyTask(Context context, @Nullable ApiListener<Long> listener, long userId) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected Long callApiMethod() throws Exception {
        return mApi.verifyFournisseur(userId);
    }
}
