/*
 * Logs in to the incident portal with an email and password and yields the Long from
 * IncidentApi.login unchanged; the credentials are held in fields so the call can run later inside
 * callApiMethod.
 */
package com.brirelor.controls.ws.incident;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class LoginIncientTask extends BaseIncientTask<Long> {

    String email;
    String password;

    public LoginIncientTask(Context context, @Nullable ApiListener<Long> listener, String email, String password) {
        super(context, listener);
        this.email = email;
        this.password = password;
    }

    @Override
    protected Long callApiMethod() throws Exception {
        return mApi.login(email, password);
    }
}
