/*
 * Requests the news of an article in two forms: the full list for a country and language, or a
 * limited count for the home screen. parseNews maps the result rows of an answer to News objects.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.News;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The news of an article, and the latest news for the home screen.
 */
public class GetNewsWSControl extends BaseWSControlImpl {

    public GetNewsWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true. The article id is sent as theFunspotId, along with the country and the
     * language.
     */
    public boolean getNews(String articleId, String country, String language) {
        fetch(WebServiceFlag.GET_NEWS, SoapResults.envelope("PlaceApplicationGetNews", "theFunspotId", articleId, "country", country, "lalangue", language));
        return true;
    }

    /**
     * count goes out as nb. Unlike getNews, no country is sent here. Always returns true.
     */
    public boolean getNewsHome(String articleId, String language, int count) {
        fetch(WebServiceFlag.GET_NEWS_HOME, SoapResults.envelope("PlaceApplicationGetNewsHome", "theFunspotId", articleId, "lalangue", language, "nb", count));
        return true;
    }

    /**
     * Copies every text field as given and converts only Date. The list keeps the order of the
     * rows.
     */
    public ArrayList<News> parseNews(String xml) {
        ArrayList<News> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            News item = new News();
            item.setID(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            item.setPhoto(row.get("Photo"));
            item.setVideo(row.get("Video"));
            item.setUrl(row.get("Url"));
            item.setNewsTextPublish(row.get("NewsTextPublish"));
            item.setDate(SoapResults.toDate(row.get("Date")));
            items.add(item);
        }
        return items;
    }
}
