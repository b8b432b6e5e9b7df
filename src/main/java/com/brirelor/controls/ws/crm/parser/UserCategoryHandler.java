/*
 * SAX handler that builds UserCategory objects from XML result records. A result start tag opens
 * an item, the CatFonctionId and CatFonctionNom end tags set its id and name, and the result end
 * tag adds it to the list that getResults returns.
 */
package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.UserCategory;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UserCategoryHandler extends DefaultHandler {


    String text = null;
    UserCategory item;
    ArrayList<UserCategory> results = new ArrayList<UserCategory>();
    private Context context;

    public UserCategoryHandler(Context aContext) {
        context = aContext;
    }

    public ArrayList<UserCategory> getResults() {

        return results;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Resetting here means the buffer read at an end tag holds only that element's text.
        text = "";
        if (qName.equalsIgnoreCase("result"))
            item = new UserCategory();

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // CatFonctionId goes through Long.parseLong, so "5" gives id 5, while empty or non-numeric
        // text throws NumberFormatException and stops the parse.
        if (qName.equals("CatFonctionId"))
            item.setId(Long.parseLong(text));
        else if (qName.equals("CatFonctionNom"))
            item.setName(text);
        else if (qName.equals("result"))
            results.add(item);

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Concatenates successive chunks, because one text node may arrive over several calls.
        text += new String(ch, start, length);
    }

}
