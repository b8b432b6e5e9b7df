package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler building one T per "result" element: each child element is a field of T, named as
 * in the CRM's JSON answers (the field's serialized name), read through Gson.
 */
public class ResultHandler<T> extends DefaultHandler {

    private final Class<T> mType;
    private final Gson mGson = new Gson();
    protected Context context;
    private final ArrayList<T> results = new ArrayList<>();
    private JsonObject item;
    private String text = "";

    public ResultHandler(Context context, Class<T> type) {
        this.context = context;
        mType = type;
    }

    public ArrayList<T> getResults() {
        return results;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        text = "";
        if (qName.equalsIgnoreCase("result")) {
            item = new JsonObject();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equalsIgnoreCase("result")) {
            results.add(mGson.fromJson(item, mType));
            item = null;
        } else if (item != null) {
            item.addProperty(qName, text);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        text += new String(ch, start, length);
    }
}
