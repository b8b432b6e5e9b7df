package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Signs a registered user in to unlock the app.
 */
public class GetRegistrationWSControl extends BaseWSControlImpl {

    public GetRegistrationWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true. Email and password are sent with the device id under "DeviceId".
     */
    public boolean placeAppConnect(String appCode, String email, String password, String deviceId) {
        fetch(WebServiceFlag.PLACEAPP_CONNECT, SoapResults.envelope("PlaceApplicationConnect", "thecode", appCode, "email", email, "password", password, "DeviceId", deviceId));
        return true;
    }

    /** The user id, 0 or less when the sign-in is refused. */
    public static long getUserId(String xml) {
        // Reads the single PlaceApplicationConnectResult value, not rows.
        return SoapResults.toLong(SoapResults.value(xml, "PlaceApplicationConnectResult"));
    }
}
