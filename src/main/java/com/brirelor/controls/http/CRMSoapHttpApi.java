package com.brirelor.controls.http;

import android.content.Context;

/**
 * SOAP client for the CRM services. Their answers are JSON written straight into the response
 * body, and requests can carry whole files in base64, so it waits longer than the base client.
 */
public class CRMSoapHttpApi extends SoapHttpApi {

    public CRMSoapHttpApi(Context context) {
        super(context);
        mConnectTimeout = 90000;
        mReadTimeout = 90000;
    }
}
