/*
 * Checks a login and password against the tournee service. The constructor swaps the base client
 * for one whose credential is the Base64 of "login:pass", callApiMethod calls login on that
 * client, and getAuthentication returns the credential so a caller can store it.
 */
package com.brirelor.controls.ws.tournee;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.TourneeApi;
import com.brirelor.utils.Base64;

public class LoginTask extends BaseTourneeTask<Void> {

  Context context;

  public LoginTask(Context context, @Nullable ApiListener<Void> listener, String login,
      String pass) {

    super(context, listener);

    this.context=context;
    String text = login + ":" + pass;

    // Replaces the client that the super constructor built from stored preferences, so the typed
    // credentials are the ones sent.
    mApi = new TourneeApi(mContext, "https://maximo-server.example/meaweb/services",
        Base64.encodeBytes(text.getBytes()));

  }

  public String getAuthentication(){
    return mApi.getAuthentication();
  }

  protected Void callApiMethod() throws Exception {

    mApi.login();
    return null;
  }
}
