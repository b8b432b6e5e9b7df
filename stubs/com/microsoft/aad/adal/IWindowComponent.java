// Stand-in for com.microsoft.aad.adal.IWindowComponent (Azure AD sign-in service): a screen that can start the sign-in screen.
package com.microsoft.aad.adal;

import android.content.Intent;

public interface IWindowComponent {
    void startActivityForResult(Intent intent, int requestCode);
}
