// Stand-in for com.microsoft.aad.adal.PromptBehavior (Azure AD sign-in service): when to ask the user to sign in.
package com.microsoft.aad.adal;

public enum PromptBehavior {
    /**
     * Only Auto here; ADAL defines more prompt behaviours.
     */
    Auto
}
