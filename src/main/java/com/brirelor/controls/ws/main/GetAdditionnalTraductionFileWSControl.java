package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.brirelor.objects.Translation;
import com.brirelor.objects.tournee.Recap;

/**
 * Translations of one module (such as "maximo" or "emat"), added to the app's own, and the recap
 * list of the rounds.
 */
public class GetAdditionnalTraductionFileWSControl extends BaseWSControlImpl {

    public GetAdditionnalTraductionFileWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getTranslation(String fileName, String language) {
        fetch(WebServiceFlag.GET_TRANSLATION, SoapResults.envelope("PlaceApplicationGetTraductionFile",
                "filename", fileName, "thelangue", language));
        return true;
    }

    public boolean getRecapList(String appCode) {
        fetch(WebServiceFlag.GET_RECAP, SoapResults.envelope("PlaceApplicationGetRecap", "thecode", appCode));
        return true;
    }

    public static ArrayList<Translation> parseTranslations(String xml) {
        return TranslationsWSControl.parse(xml);
    }

    public static List<Recap> parseRecap(String xml) {
        List<Recap> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Recap recap = new Recap();
            recap.setCode(row.get("Code"));
            recap.setDescription(row.get("Description"));
            items.add(recap);
        }
        return items;
    }
}
