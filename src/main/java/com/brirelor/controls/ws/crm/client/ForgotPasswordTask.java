/*
 * Asks the server to start password recovery for a client account identified by user name. It
 * passes the language string along and returns the API's Boolean answer.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

public class ForgotPasswordTask extends BaseCRMTask<Boolean> {
    String userName;
    String language;

    public ForgotPasswordTask(Context context, @Nullable ApiListener<Boolean> listener, String userName, String language) {
        super(context, listener);
        this.userName = userName;
        this.language = language;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        return mApi.forgotPasswordClient(userName, language);
    }
}
