// Stand-in for com.microsoft.aad.adal.AuthenticationResult (Azure AD sign-in service): a token and its user, as the stand-in context makes them.
package com.microsoft.aad.adal;

public class AuthenticationResult {

    private final String mAccessToken;
    private final UserInfo mUserInfo;

    public AuthenticationResult(String accessToken, UserInfo userInfo) {
        mAccessToken = accessToken;
        mUserInfo = userInfo;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
