package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.AlertSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The alert subjects the device can subscribe to, with its choices.
 */
public class GetAlertDeviceWSControl extends BaseWSControlImpl {

    public GetAlertDeviceWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getAlertDevice(String appCode, String deviceId, String country, String language) {
        fetch(WebServiceFlag.GET_ALERT_SETTINGS, SoapResults.envelope("PlaceApplicationGetAlertDevice", "thecode", appCode, "DeviceId", deviceId, "country", country, "lalangue", language));
        return true;
    }

    public static ArrayList<AlertSetting> parseAlertSettings(String xml) {
        ArrayList<AlertSetting> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            AlertSetting item = new AlertSetting();
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setSelected(SoapResults.toBoolean(row.get("Selected")));
            item.setObligatoire(SoapResults.toBoolean(row.get("Obligatoire")));
            items.add(item);
        }
        return items;
    }
}
