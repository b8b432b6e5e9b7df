// Stand-in for com.microsoft.aad.adal.AuthenticationCallback (Azure AD sign-in service): hears the end of a token request.
package com.microsoft.aad.adal;

public interface AuthenticationCallback<T> {
    void onSuccess(T result);

    void onError(Exception exc);
}
