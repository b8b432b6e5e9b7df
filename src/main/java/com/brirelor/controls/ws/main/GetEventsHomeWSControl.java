package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The latest events for the home screen.
 */
public class GetEventsHomeWSControl extends BaseWSControlImpl {

    public GetEventsHomeWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true. count is sent as the "nb" parameter, and no country is sent here.
     */
    public boolean getEvents(long articleId, String language, int count) {
        fetch(WebServiceFlag.GET_EVENT_HOME, SoapResults.envelope("PlaceApplicationGetEventHome", "theFunspotId", articleId, "lalangue", language, "nb", count));
        return true;
    }

    /**
     * withPast false drops the events already ended.
     */
    public ArrayList<Event> parseEvents(String xml, boolean withPast) {
        ArrayList<Event> items = new ArrayList<>();
        long now = System.currentTimeMillis();
        // The rows are read by GetEventsLanguageWSControl's parser, so this answer must share its
        // field layout. The helper gets no listener because it is only used to parse.
        for (Event event : new GetEventsLanguageWSControl(mContext, null).parseEvents(xml)) {
            // An event whose end equals now is kept. getEndDate is compared with epoch
            // milliseconds, so the end date must be in that unit.
            if (withPast || event.getEndDate() >= now) {
                items.add(event);
            }
        }
        return items;
    }
}
