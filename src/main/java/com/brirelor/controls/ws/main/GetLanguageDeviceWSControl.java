/*
 * Asks the service for the languages available to an app in a country and turns the answer into
 * Language objects, each holding an id and a title.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.brirelor.objects.Language;

/**
 * The languages the app is published in.
 */
public class GetLanguageDeviceWSControl extends BaseWSControlImpl {

    public GetLanguageDeviceWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Sends the app code and the country as thecode and country, and always returns true.
     */
    public boolean getLanguage(String appCode, String country) {
        fetch(WebServiceFlag.GET_LANGUAGE, SoapResults.envelope("PlaceApplicationGetLangue",
                "thecode", appCode, "country", country));
        return true;
    }

    /**
     * Builds one Language per result row, copying ID and Title as text. An answer with no rows
     * gives an empty list.
     */
    public ArrayList<Language> parseAlertSettings(String xml) {
        ArrayList<Language> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Language language = new Language();
            language.setID(row.get("ID"));
            language.setTitle(row.get("Title"));
            items.add(language);
        }
        return items;
    }
}
