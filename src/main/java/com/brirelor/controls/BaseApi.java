/*
 * Holds the context and base URL that API subclasses build their requests from.
 */
package com.brirelor.controls;

import android.content.Context;

public class BaseApi {
    protected Context mContext;
    protected String mDomain;

    public BaseApi(Context context, String  domain) {
        mContext = context;
        mDomain = domain;
    }
}
