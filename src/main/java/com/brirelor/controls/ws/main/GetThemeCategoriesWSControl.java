/*
 * Requests the theme categories for an app id, a language and a country, and maps each answer row
 * to a ThemeCategory with a numeric id and a title.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.ThemeCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The categories of the themes (apps) the user can choose.
 */
public class GetThemeCategoriesWSControl extends BaseWSControlImpl {

    public GetThemeCategoriesWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Takes the app id (theappid), not the app code that most requests in this package send.
     * Always returns true.
     */
    public boolean getThemeCategories(String appId, String language, String country) {
        fetch(WebServiceFlag.GET_THEME_CATEGORY, SoapResults.envelope("PlaceApplicationGetThemeCategory", "theappid", appId, "lalangue", language, "country", country));
        return true;
    }

    /**
     * ID is converted with SoapResults.toLong, so ThemeCategory ids are numbers while Title stays
     * text. Zero rows give an empty list.
     */
    public ArrayList<ThemeCategory> parseThemeCategories(String xml) {
        ArrayList<ThemeCategory> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            ThemeCategory item = new ThemeCategory();
            item.setID(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            items.add(item);
        }
        return items;
    }
}
