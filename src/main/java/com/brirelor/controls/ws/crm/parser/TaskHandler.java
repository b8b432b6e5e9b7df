/*
 * SAX handler that builds Task objects from XML result records. A result start tag opens a new
 * Task, and each known child end tag parses the buffered text into one Task field: ids as long,
 * status, hour, minute and priority as int, estimated time as float, and dates through
 * BaseWSControlImpl.getSOAPDateLong. The result end tag appends the Task to the list returned by
 * getResults.
 */
package com.brirelor.controls.ws.crm.parser;

import android.content.Context;

import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.objects.crm.Task;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TaskHandler extends DefaultHandler {


    String text = null;
    Task item;
    ArrayList<Task> results = new ArrayList<Task>();
    private Context context;

    public TaskHandler(Context aContext) {
        context = aContext;
    }

    public ArrayList<Task> getResults() {

        return results;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Cleared for every element, so at an end tag the buffer holds only that element's own
        // text.
        text = "";
        if (qName.equalsIgnoreCase("result"))
            item = new Task();

    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // Each tag name matches at most one branch, so branch order does not change the outcome;
        // result sits in the middle of the chain, and ActionPriority and ActionEstimatedTime are
        // still checked after it.
        if (qName.equals("ProjetId")) {
            // An empty or non-numeric ProjetId throws NumberFormatException, which ends the parse;
            // "15" sets project id 15.
            long projetId = Long.parseLong(text);
            item.setProjectId(projetId);
        } else if (qName.equals("ActionStatut"))
            item.setStatus(Integer.parseInt(text));

        else if (qName.equals("ActionDate"))
            item.setActionDate(BaseWSControlImpl.getSOAPDateLong(text));
        else if (qName.equals("ActionHour"))
            item.setHour(Integer.parseInt(text));
        else if (qName.equals("ActionMinute"))
            item.setMinute(Integer.parseInt(text));
        else if (qName.equals("action")) {
            // Matching is case-sensitive, so the lowercase "action" tag fills the action field,
            // while ActionAction fills the comment and ActionType fills the action type.
            item.setAction(text);
        } else if (qName.equals("begindate"))
            item.setBeginDate(BaseWSControlImpl.getSOAPDateLong(text));
        else if (qName.equals("enddate"))
            item.setEndDate(BaseWSControlImpl.getSOAPDateLong(text));
        else if (qName.equals("Actionid"))
            item.setId(Long.parseLong(text));
        else if (qName.equals("ProjectActionId"))
            item.setProjectActionId(Long.parseLong(text));
        else if (qName.equals("ProjetName"))
            item.setProjectName(text);
        else if (qName.equals("CompanyNom"))
            item.setCompanyName(text);
        else if (qName.equals("AnnuaireId"))
            item.setTeamId(Long.parseLong(text));
        else if (qName.equals("AnnuaireName"))
            item.setTeamName(text);
        else if (qName.equals("ActionAction"))
            item.setComment(text);
        else if (qName.equals("ActionType"))
            item.setActionType(text);
        else if (qName.equals("OuvrageId"))
            item.setOvourageId(Long.parseLong(text));

        else if (qName.equals("result"))
            results.add(item);

        else if (qName.equals("ActionPriority"))
            item.setPriority(Integer.parseInt(text));

        else if (qName.equals("ActionEstimatedTime"))
            item.setEstimationTime(Float.parseFloat(text));


    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Pieces of one text node are concatenated, so the numeric parsers see the whole value,
        // for example "1" plus ".5" giving "1.5" and then 1.5f for ActionEstimatedTime.
        text += new String(ch, start, length);
    }

}
