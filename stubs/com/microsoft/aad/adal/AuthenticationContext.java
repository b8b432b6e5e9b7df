// Stand-in for com.microsoft.aad.adal.AuthenticationContext (Azure AD sign-in service): no sign-in service here, so every token request ends in onError.
package com.microsoft.aad.adal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AuthenticationContext {

    private final String mAuthority;

    public AuthenticationContext(Context context, String authority, boolean validateAuthority) {
        mAuthority = authority;
    }

    public void acquireToken(Activity activity, String resource, String clientId, String redirectUri, String loginHint,
                             PromptBehavior prompt, String extraQueryParameters, AuthenticationCallback<AuthenticationResult> callback) {
        refuse(callback);
    }

    public void acquireToken(IWindowComponent fragment, String resource, String clientId, String redirectUri, String loginHint,
                             PromptBehavior prompt, String extraQueryParameters, AuthenticationCallback<AuthenticationResult> callback) {
        refuse(callback);
    }

    private void refuse(AuthenticationCallback<AuthenticationResult> callback) {
        callback.onError(new IllegalStateException("No sign-in service for " + mAuthority + " in this build"));
    }

    /** No sign-in screen is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
