/*
 * Logs a fournisseur in with a user name and password and returns the Long from the API. The other
 * tasks in this package take a long userId.
 */
package com.brirelor.controls.ws.crm.fournisseur;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

public class LoginTask extends BaseCRMTask<Long> {
    String userName;
    String password;

    public LoginTask(Context context, @Nullable ApiListener<Long> listener, String userName, String password) {
        super(context, listener);
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected Long callApiMethod() throws Exception {
        return mApi.loginFournisseur(userName, password);
    }
}
