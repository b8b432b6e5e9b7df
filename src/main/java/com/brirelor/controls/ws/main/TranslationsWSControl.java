/*
 * Requests the translations for a language and country from the web service and turns the answer's
 * XML into a flat list of Translation name and value pairs. The request goes out under the
 * GET_TRANSLATION flag, and parsing is separate: parseTranslations works on the XML text it is
 * given.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.brirelor.objects.Translation;

/**
 * Downloads the app's translations: each result child is one translation, its element name the
 * translation's name and its text the value.
 */
public class TranslationsWSControl extends BaseWSControlImpl {

    public TranslationsWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Returns true as soon as fetch has been called; the service's answer is not seen here.
     */
    public boolean getTranslation(String language, String country) {
        fetch(WebServiceFlag.GET_TRANSLATION, SoapResults.envelope("PlaceApplicationGetTraduction",
                "thelangue", language, "country", country));
        return true;
    }

    public ArrayList<Translation> parseTranslations(String xml) {
        return parse(xml);
    }

    /**
     * Each field of each row becomes its own Translation, so two rows of three fields give six
     * items; with no rows the list is empty, not null.
     */
    static ArrayList<Translation> parse(String xml) {
        ArrayList<Translation> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            for (Map.Entry<String, String> field : row.entrySet()) {
                Translation translation = new Translation();
                translation.setName(field.getKey());
                translation.setValue(field.getValue());
                items.add(translation);
            }
        }
        return items;
    }
}
