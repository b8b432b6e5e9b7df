/*
 * Sends one of five contact requests for an article. Each names its own operation and
 * WebServiceFlag but carries the same three parameters. The single parseContacts reads an answer
 * only through its result rows, so it works the same whichever of the five operations produced it.
 * It returns one MyContact per row in document order.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.MyContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The five contact lists of an article.
 */
public class MyContactsWSControl extends BaseWSControlImpl {

    public MyContactsWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getContacts(String articleId, String appCode, String country) {
        // The article id is sent under theFunspotId. A null argument gives an empty element rather
        // than the text null, because envelope skips null values.
        fetch(WebServiceFlag.GET_MY_CONTACTS, SoapResults.envelope("PlaceApplicationGetContact", "theFunspotId", articleId, "thecode", appCode, "country", country));
        return true;
    }

    public boolean getContacts2(String articleId, String appCode, String country) {
        fetch(WebServiceFlag.GET_MY_CONTACTS2, SoapResults.envelope("PlaceApplicationGetContact2", "theFunspotId", articleId, "thecode", appCode, "country", country));
        return true;
    }

    public boolean getContacts3(String articleId, String appCode, String country) {
        fetch(WebServiceFlag.GET_MY_CONTACTS3, SoapResults.envelope("PlaceApplicationGetContact3", "theFunspotId", articleId, "thecode", appCode, "country", country));
        return true;
    }

    public boolean getContacts4(String articleId, String appCode, String country) {
        fetch(WebServiceFlag.GET_MY_CONTACTS4, SoapResults.envelope("PlaceApplicationGetContact4", "theFunspotId", articleId, "thecode", appCode, "country", country));
        return true;
    }

    public boolean getContacts5(String articleId, String appCode, String country) {
        fetch(WebServiceFlag.GET_MY_CONTACTS5, SoapResults.envelope("PlaceApplicationGetContact5", "theFunspotId", articleId, "thecode", appCode, "country", country));
        return true;
    }

    /**
     * Every field is copied as raw text, so a field absent from a row leaves null in the contact.
     * No value is trimmed or converted.
     */
    public ArrayList<MyContact> parseContacts(String xml) {
        ArrayList<MyContact> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            MyContact item = new MyContact();
            item.setTitle(row.get("Title"));
            item.setName(row.get("Name"));
            item.setAddress(row.get("Address"));
            item.setTel(row.get("Tel"));
            item.setEmail(row.get("Email"));
            item.setWebsite(row.get("Website"));
            item.setFacebook(row.get("Facebook"));
            item.setTwitter(row.get("Twitter"));
            items.add(item);
        }
        return items;
    }
}
