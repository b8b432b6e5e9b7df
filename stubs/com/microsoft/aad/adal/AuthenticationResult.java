// Stand-in for com.microsoft.aad.adal.AuthenticationResult (Azure AD sign-in service): a token and its user; the stand-in context never makes one.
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
