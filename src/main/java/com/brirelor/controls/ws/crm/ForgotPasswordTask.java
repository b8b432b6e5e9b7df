/*
 * Calls forgotPassword with the user name and language and returns its Boolean result unchanged;
 * no local table is touched.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class ForgotPasswordTask extends BaseCRMTask<Boolean> {
    String userName,language;
    public ForgotPasswordTask(Context applicationContext, @Nullable ApiListener<Boolean> listener,String userName,String language){
        super(applicationContext,listener);
        this.userName=userName;
        this.language = language;
    }
    protected Boolean callApiMethod() throws Exception{
        return  mApi.forgotPassword(userName,language);
    }
}
