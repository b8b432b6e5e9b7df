/*
 * Sends whether the device has one alert selected, then reads back whether the save succeeded,
 * judged only from the PlaceApplicationSaveAlertDeviceResult element.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Saves the device's choice for one alert subject.
 */
public class SaveAlertDeviceWSControl extends BaseWSControlImpl {

    public SaveAlertDeviceWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean saveAlert(String appCode, String deviceId, String alertId, boolean selected, String country) {
        // selected goes through String.valueOf, so the element holds true or false as text.
        fetch(WebServiceFlag.SAVE_ALERT_SETTINGS, SoapResults.envelope("PlaceApplicationSaveAlertDevice", "thecode", appCode, "DeviceId", deviceId, "alertid", alertId, "isselected", selected, "country", country));
        return true;
    }

    public boolean isSaveOk(String xml) {
        // A missing result or an unparsed answer counts as failure, since toBoolean of null is
        // false.
        return SoapResults.toBoolean(SoapResults.value(xml, "PlaceApplicationSaveAlertDeviceResult"));
    }
}
