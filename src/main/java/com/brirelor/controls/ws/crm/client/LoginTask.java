/*
 * Logs a client in with a user name and password through the API's client login call and returns
 * the resulting UserInfo; nothing is stored locally here.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crmclient.UserInfo;

public class LoginTask extends BaseCRMTask<UserInfo> {
    String userName;
    String password;

    public LoginTask(Context context, @Nullable ApiListener<UserInfo> listener, String userName, String password) {
        super(context, listener);
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected UserInfo callApiMethod() throws Exception {
        // The fournisseur login task calls a different API method and returns a Long instead.
        return mApi.loginClient(userName, password);
    }
}
