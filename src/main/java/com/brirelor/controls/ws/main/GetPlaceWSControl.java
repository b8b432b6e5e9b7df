/*
 * Fetches the places of an app for a language and a country, and turns each answer row into a
 * Place carrying its address, contact details, coordinates and group. The request goes through
 * fetch under GET_PLACE. parsePlaces is static, so an answer can be parsed without an instance.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The places of the app, with their group.
 */
public class GetPlaceWSControl extends BaseWSControlImpl {

    public GetPlaceWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Parameters go out as thecode, lalangue and country, in that order. Always returns true.
     */
    public boolean getPlace(String appCode, String language, String country) {
        fetch(WebServiceFlag.GET_PLACE, SoapResults.envelope("PlaceApplicationGetPlace", "thecode", appCode, "lalangue", language, "country", country));
        return true;
    }

    /**
     * Only latitude and longitude are converted, to doubles. ArticleID, the postcode, the group
     * fields and PlaceCatelogyID are stored as the raw strings of the row. The PlaceCatelogyID key
     * must match the answer's element name letter for letter, or the field stays unset.
     */
    public static ArrayList<Place> parsePlaces(String xml) {
        ArrayList<Place> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Place item = new Place();
            item.setArticleID(row.get("ArticleID"));
            item.setTitle(row.get("Title"));
            item.setIntroduce(row.get("Introduce"));
            item.setImage(row.get("Image"));
            item.setAddress(row.get("Address"));
            item.setCityName(row.get("CityName"));
            item.setCityCP(row.get("CityCP"));
            item.setPhone(row.get("Phone"));
            item.setEmail(row.get("Email"));
            item.setLatitude(SoapResults.toDouble(row.get("Latitude")));
            item.setLongitude(SoapResults.toDouble(row.get("Longitude")));
            item.setGroupID(row.get("GroupID"));
            item.setGroupTitle(row.get("GroupTitle"));
            item.setGroupLogo(row.get("GroupLogo"));
            item.setPlaceCatelogyID(row.get("PlaceCatelogyID"));
            items.add(item);
        }
        return items;
    }
}
