/*
 * Requests the notify themes of an article in a given language and country. It maps each result
 * row of the answer to a NotifyTheme holding its ID and Title as text.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.NotifyTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The themes the user can be notified about.
 */
public class NotifyWSControl extends BaseWSControlImpl {

    public NotifyWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getThemeList(String articleId, String language, String country) {
        // The language goes under the parameter lalangue. Values are HTML-escaped by envelope, so
        // a & in a value is sent as &amp;.
        fetch(WebServiceFlag.GET_NOTIFY_THEMES, SoapResults.envelope("PlaceApplicationGetNotifyTheme", "theFunspotId", articleId, "lalangue", language, "country", country));
        return true;
    }

    public List<NotifyTheme> parseTheme(String xml) {
        List<NotifyTheme> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            NotifyTheme item = new NotifyTheme();
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            items.add(item);
        }
        return items;
    }
}
