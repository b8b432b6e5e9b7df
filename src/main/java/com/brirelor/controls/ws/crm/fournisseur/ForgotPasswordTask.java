/*
 * Requests password recovery for a fournisseur account identified only by email and returns the
 * API's Boolean answer; unlike the client variant, no language is sent.
 */
package com.brirelor.controls.ws.crm.fournisseur;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

public class ForgotPasswordTask extends BaseCRMTask<Boolean> {

    String email;

    public ForgotPasswordTask(Context context, @Nullable ApiListener<Boolean> listener, String email) {
        super(context, listener);
        this.email = email;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        return mApi.forgotPasswordFournisseur(email);
    }
}
