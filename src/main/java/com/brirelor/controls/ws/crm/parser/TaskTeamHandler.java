/*
 * SAX handler that builds TaskTeam objects from XML result records. A result start tag creates the
 * item, the AnnuaireId and AnnuaireName end tags set its id and name, and the result end tag adds
 * it to the list returned by getResults.
 */
package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.TaskTeam;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TaskTeamHandler extends DefaultHandler {


    String text = null;
    TaskTeam item;
    ArrayList<TaskTeam> results = new ArrayList<>();
    private Context context;

    public TaskTeamHandler(Context aContext) {
        context = aContext;
    }

    public ArrayList<TaskTeam> getResults() {

        return results;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Cleared at each start tag, so the buffer holds only the text of the element that is
        // about to close.
        text = "";
        if (qName.equalsIgnoreCase("result"))
            item = new TaskTeam();

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // The id must be numeric for Long.parseLong: "9" gives 9, and an empty value throws
        // NumberFormatException.
        if (qName.equals("AnnuaireId"))
            item.setId(Long.parseLong(text));

        else if (qName.equals("AnnuaireName"))
            item.setName(text);


        else if (qName.equals("result")) {
            results.add(item);
        }

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Appends each piece the parser delivers, so a split text node is rebuilt whole.
        text += new String(ch, start, length);
    }

}
