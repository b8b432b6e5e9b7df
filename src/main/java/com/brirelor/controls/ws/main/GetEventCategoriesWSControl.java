package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.EventCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The event categories of an article.
 */
public class GetEventCategoriesWSControl extends BaseWSControlImpl {

    public GetEventCategoriesWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true. The language goes as "lalangue" and the article id as "theFunspotId";
     * these names must match the service exactly.
     */
    public boolean getEventCategories(long articleId, String country, String language) {
        fetch(WebServiceFlag.GET_EVENT_CATEGORY, SoapResults.envelope("PlaceApplicationGetEventCategory", "theFunspotId", articleId, "country", country, "lalangue", language));
        return true;
    }

    /**
     * Builds one EventCategory per row. ID is converted with SoapResults.toLong, unlike coupon
     * ids, which stay strings; Title and Logo are kept as sent.
     */
    public ArrayList<EventCategory> parseEventCategories(String xml) {
        ArrayList<EventCategory> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            EventCategory item = new EventCategory();
            item.setId(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setLogo(row.get("Logo"));
            items.add(item);
        }
        return items;
    }
}
