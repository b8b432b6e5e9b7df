/*
 * Requests the events of an article's places under the GET_EVENT flag. The class has no parser of
 * its own.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The events of the places of an article; answered like GetEventsLanguageWSControl's.
 */
public class GetPlaceEventsWSControl extends BaseWSControlImpl {

    public GetPlaceEventsWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Sends only the article id and the country, with no category or language. Always returns
     * true.
     */
    public boolean getEvents(long articleId, String country) {
        fetch(WebServiceFlag.GET_EVENT, SoapResults.envelope("PlaceApplicationGetPlaceEvent", "theFunspotId", articleId, "country", country));
        return true;
    }
}
