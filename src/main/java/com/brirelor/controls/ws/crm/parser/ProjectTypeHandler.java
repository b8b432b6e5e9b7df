/*
 * SAX handler that builds ProjectType objects from XML result records. A result start tag creates
 * the item, the ExchangeTypeId and ExchangeTypeName end tags fill it from the text buffer, and the
 * result end tag adds it to the list returned by getResults.
 */
package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.ProjectType;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectTypeHandler extends DefaultHandler {


    /**
     * Reset to empty at each start tag, so field text never carries over from a sibling element.
     */
    String text = null;
    ProjectType item;
    ArrayList<ProjectType> results = new ArrayList<ProjectType>();
    private Context context;

    public ProjectTypeHandler(Context aContext) {
        context = aContext;
    }

    public ArrayList<ProjectType> getResults() {

        return results;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        text = "";
        if (qName.equalsIgnoreCase("result"))
            item = new ProjectType();

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // Tag names match exactly, and both fields write to the item created by the latest result
        // start tag; ExchangeTypeId must parse as a long, so "7" gives 7 and "" throws
        // NumberFormatException.
        if (qName.equals("ExchangeTypeId"))
            item.setId(Long.parseLong(text));

        else if (qName.equals("ExchangeTypeName"))
            item.setName(text);

        else if (qName.equals("result"))
            results.add(item);

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Appends rather than assigns because one element's text can come in several characters
        // calls.
        text += new String(ch, start, length);
    }

}
