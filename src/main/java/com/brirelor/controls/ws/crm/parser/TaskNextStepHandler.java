/*
 * SAX handler that builds TaskNextStep objects from XML result records. A result start tag creates
 * the item, ProjectActionId, ProjectActionName, ProjectActionOrder and ProjectActionType end tags
 * fill it, and the result end tag adds it to the list that getResults returns.
 */
package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.TaskNextStep;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TaskNextStepHandler extends DefaultHandler {


    String text = null;
    TaskNextStep item;
    ArrayList<TaskNextStep> results = new ArrayList<>();
    private Context context;

    public TaskNextStepHandler(Context aContext) {
        context = aContext;
    }

    public ArrayList<TaskNextStep> getResults() {

        return results;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Resetting the buffer at every start tag keeps one field's text out of the next.
        text = "";
        if (qName.equalsIgnoreCase("result"))
            item = new TaskNextStep();

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // ProjectActionId is parsed as a long and ProjectActionOrder as an int, so "3" gives order
        // 3 and an empty order throws NumberFormatException.
        if (qName.equals("ProjectActionId"))
            item.setId(Long.parseLong(text));

        else if (qName.equals("ProjectActionName"))
            item.setName(text);
        else if (qName.equals("ProjectActionOrder"))
            item.setOrder(Integer.parseInt(text));
        else if (qName.equals("ProjectActionType"))
            item.setActionType(text);
        else if (qName.equals("result")) {
            // Only a result end tag adds the item, so field tags read after it change nothing in
            // the list until the next result start tag creates a new item.
            results.add(item);
        }

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        text += new String(ch, start, length);
    }

}
