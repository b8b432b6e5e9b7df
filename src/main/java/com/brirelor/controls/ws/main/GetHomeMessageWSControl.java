package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.util.HashMap;

/**
 * The message shown on the home screen (PlaceAppMessage, PlaceAppMessageEnd).
 */
public class GetHomeMessageWSControl extends BaseWSControlImpl {

    public GetHomeMessageWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true. The request is tagged HOME_MESSAGE and needs only the app code.
     */
    public boolean getHomeMessage(String appCode) {
        fetch(WebServiceFlag.HOME_MESSAGE, SoapResults.envelope("PlaceApplicationGetMessage", "thecode", appCode));
        return true;
    }

    /**
     * The fields of the first result, or null when there is none.
     */
    public Map<String, String> parseHomeMessage(String xml) {
        List<Map<String, String>> rows = SoapResults.rows(xml);
        // Only the first row counts and any later rows are ignored. The copy gives the caller its
        // own map, separate from the parsed row.
        return rows.isEmpty() ? null : new HashMap<>(rows.get(0));
    }
}
