/*
 * Checks a login and password against the inventory service by replacing the preference-based api
 * with one built from the given credentials. After a successful run, getAuthentication returns the
 * encoded credentials so the caller can store them.
 */
package com.brirelor.controls.ws.inventory;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.InventoryApi;
import com.brirelor.utils.Base64;

public class LoginTask extends BaseInventoryTask<Void> {

    Context context;

    public LoginTask(final Context context, final @Nullable ApiListener<Void> apiListener, String login, String pwd) {
        super(context, apiListener);
        this.context = context;
        // Login and password are joined with a colon and Base64-encoded, the form used by HTTP
        // Basic authentication.
        String authentication = login + ":" + pwd;
        this.mApi = new InventoryApi(mContext, "https://inventory.example/meaweb/services", Base64.encodeBytes(authentication.getBytes()));
    }

    public String getAuthentication() {
        return this.mApi.getAuthentication();
    }

    @Override
    protected Void callApiMethod() throws Exception {
        this.mApi.login();
        return null;
    }
}
