/*
 * SAX handler that turns XML result records into ProjectTeam objects. Each result start tag
 * creates a fresh item. Each field end tag copies the buffered text into that item, and the result
 * end tag appends it to the list that getResults returns after parsing.
 */
package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.objects.crm.ProjectTeam;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectTeamHandler extends DefaultHandler {


    /**
     * Text buffer: every start tag clears it and characters extends it, so at an end tag it holds
     * only the text read since the most recent start tag.
     */
    String text = null;
    ProjectTeam item;
    /**
     * Grows across the whole parse and is never cleared, so a second parse with the same handler
     * appends to the earlier results.
     */
    ArrayList<ProjectTeam> results = new ArrayList<ProjectTeam>();
    private Context context;

    public ProjectTeamHandler(Context aContext) {
        context = aContext;
    }

    public ArrayList<ProjectTeam> getResults() {

        return results;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        text = "";
        if (qName.equalsIgnoreCase("result"))
            item = new ProjectTeam();

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // AnnuaireId and ProjetId go through Long.parseLong, so an empty or non-numeric value
        // throws NumberFormatException out of the parse; for example, <AnnuaireId>42</AnnuaireId>
        // sets id 42.
        if (qName.equals("AnnuaireId"))
            item.setId(Long.parseLong(text));
        else if (qName.equals("ProjetId"))
            item.setProjectId(Long.parseLong(text));
        else if (qName.equals("AnnuaireName"))
            item.setName(text);
        else if (qName.equals("AnnuaireTel"))
            item.setTel(text);
        else if (qName.equals("AnnuaireEmail"))
            item.setEmail(text);
        else if (qName.equals("result"))
            results.add(item);

    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // The parser may hand one text node over in pieces, such as "4" and then "2", and
        // appending joins them back into "42".
        text += new String(ch, start, length);
    }

}
