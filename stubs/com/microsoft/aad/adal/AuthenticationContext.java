// Stand-in for com.microsoft.aad.adal.AuthenticationContext (Azure AD sign-in service): no sign-in service here, so every token request signs in at once with a made-up token for the resource and client asked.
package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AuthenticationContext {

    private final String mAuthority;

    public AuthenticationContext(Context context, String authority, boolean validateAuthority) {
        // validateAuthority is ignored; ADAL validates the authority when true.
        mAuthority = authority;
    }

    public void acquireToken(Activity activity, String resource, String clientId, String redirectUri, String loginHint,
                             PromptBehavior prompt, String extraQueryParameters, AuthenticationCallback<AuthenticationResult> callback) {
        // redirectUri, prompt and extra query parameters go unused here.
        signIn(resource, clientId, loginHint, callback);
    }

    public void acquireToken(IWindowComponent fragment, String resource, String clientId, String redirectUri, String loginHint,
                             PromptBehavior prompt, String extraQueryParameters, AuthenticationCallback<AuthenticationResult> callback) {
        signIn(resource, clientId, loginHint, callback);
    }

    /** The token names the authority, resource and client asked, and is new at each request. */
    private void signIn(String resource, String clientId, String loginHint, AuthenticationCallback<AuthenticationResult> callback) {
        String claims = mAuthority + "|" + resource + "|" + clientId + "|" + UUID.randomUUID();
        String token = Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        String user = loginHint == null ? "" : loginHint;
        callback.onSuccess(new AuthenticationResult(token, new UserInfo(user, "")));
    }

    /** No sign-in screen is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
