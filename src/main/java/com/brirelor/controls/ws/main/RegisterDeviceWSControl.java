/*
 * Sends the device registration request with the app code, push id, platform, country and device
 * id. It reads the server's boolean answer from the PlaceApplicationRegisterDeviceResult element.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the device's push id for the app.
 */
public class RegisterDeviceWSControl extends BaseWSControlImpl {

    public RegisterDeviceWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean registerDevice(String appCode, String pushId, String platform, String country, String deviceId) {
        fetch(WebServiceFlag.REGISTER_DEVICE, SoapResults.envelope("PlaceApplicationRegisterDevice",
                "thecode", appCode, "PushId", pushId, "platform", platform, "country", country, "DeviceId", deviceId));
        return true;
    }

    /**
     * True when the server registered the device.
     */
    public static boolean parseTranslations(String xml) {
        // Only a result text of true (in any case) or 1 counts as registered. A missing element,
        // an unparsed answer or any other text gives false.
        return SoapResults.toBoolean(SoapResults.value(xml, "PlaceApplicationRegisterDeviceResult"));
    }
}
