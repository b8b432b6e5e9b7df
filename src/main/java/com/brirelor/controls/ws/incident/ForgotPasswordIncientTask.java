/*
 * Asks the incident portal to handle a forgotten password for one email address and yields the
 * Integer returned by IncidentApi.forgotPassword, passed through unchanged.
 */
package com.brirelor.controls.ws.incident;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class ForgotPasswordIncientTask extends BaseIncientTask<Integer> {

    String email;

    public ForgotPasswordIncientTask(Context context, @Nullable ApiListener<Integer> listener, String email) {
        super(context, listener);
        this.email = email;
    }

    @Override
    protected Integer callApiMethod() throws Exception {
        return mApi.forgotPassword(email);
    }
}
