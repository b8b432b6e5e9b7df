// Stand-in for com.microsoft.aad.adal.UserInfo (Azure AD sign-in service): the signed-in user's names.
package com.microsoft.aad.adal;

public class UserInfo {

    private final String mGivenName;
    private final String mFamilyName;

    public UserInfo(String givenName, String familyName) {
        mGivenName = givenName;
        mFamilyName = familyName;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }
}
