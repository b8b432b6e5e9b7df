/*
 * Sends an app code and an unlock code for a country to the web service, and reads the boolean
 * answer from the returned XML.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks an unlock code of the app; the answer's result is "true" when the code is accepted.
 */
public class UnlockAppWSControl extends BaseWSControlImpl {

    public UnlockAppWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Returns true once the request is passed to fetch; whether the code is accepted is read from
     * the answer with isOk.
     */
    public boolean unlock(String appCode, String code, String country) {
        fetch(WebServiceFlag.UNLOCK_APP, SoapResults.envelope("PlaceApplicationUnlock",
                "thecode", appCode, "unlockcode", code, "country", country));
        return true;
    }

    /**
     * Static, so the answer's XML can be checked without an instance.
     */
    public static boolean isOk(String xml) {
        return SoapResults.toBoolean(SoapResults.value(xml, "PlaceApplicationUnlockResult"));
    }
}
