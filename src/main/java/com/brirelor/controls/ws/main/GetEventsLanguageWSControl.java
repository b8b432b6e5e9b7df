/*
 * Requests the events of one category of an article, for a country and a language, and turns the
 * answer into Event objects. getEvents sends the request under GET_EVENT_LANGUAGE and returns at
 * once. parseEvents maps the answer XML to one Event for each result row.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The events of a category of an article, in a language.
 */
public class GetEventsLanguageWSControl extends BaseWSControlImpl {

    public GetEventsLanguageWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true. The operation name comes first, then each server parameter name
     * followed by its value, so articleId goes out as theFunspotId and language as lalangue.
     */
    public boolean getEvents(long articleId, long categoryId, String country, String language) {
        fetch(WebServiceFlag.GET_EVENT_LANGUAGE, SoapResults.envelope("PlaceApplicationGetEventLangue", "theFunspotId", articleId, "categoryid", categoryId, "country", country, "lalangue", language));
        return true;
    }

    /**
     * Builds one Event per row, keeping the order of the rows. Text fields are copied as given,
     * while the dates, hour, minute and coordinates go through the SoapResults converters. An
     * answer with no rows gives an empty list, not null.
     */
    public ArrayList<Event> parseEvents(String xml) {
        ArrayList<Event> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Event item = new Event();
            item.setID(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            item.setPhoto(row.get("Photo"));
            item.setStartDate(SoapResults.toDate(row.get("StartDate")));
            item.setEndDate(SoapResults.toDate(row.get("EndDate")));
            item.setHour(SoapResults.toInt(row.get("Hour")));
            item.setMinute(SoapResults.toInt(row.get("Minute")));
            item.setLocation(row.get("Location"));
            item.setAddress(row.get("Address"));
            item.setZip(row.get("Zip"));
            item.setCity(row.get("City"));
            item.setLatitude(SoapResults.toDouble(row.get("Latitude")));
            item.setLongitude(SoapResults.toDouble(row.get("Longitude")));
            items.add(item);
        }
        return items;
    }
}
