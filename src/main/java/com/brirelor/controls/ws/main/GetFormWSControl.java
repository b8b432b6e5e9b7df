/*
 * Sends the form-related SOAP requests, each under its own WebServiceFlag, and parses their
 * answers into Form, FormQuestion and FormQuestionItem objects or a linked item id. The list
 * requests take the app code, and the question requests take a form or question id. Every request
 * method hands its envelope to fetch from BaseWSControlImpl and always returns true. The parsers
 * read only the XML they are given, so they can run in any order; some are static and need no
 * instance.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Forms: the app's forms, the user's, and the questions, answer items and linked items of a form.
 */
public class GetFormWSControl extends BaseWSControlImpl {

    public GetFormWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getFormList(String appCode, String language) {
        fetch(WebServiceFlag.GET_FORM_LIST, SoapResults.envelope("FormGetList", "thecode", appCode, "lalangue", language));
        return true;
    }

    /**
     * Lists the forms answered from this device: deviceId goes out as DeviceId, next to the app
     * code.
     */
    public boolean getMyFormList(String appCode, String deviceId) {
        fetch(WebServiceFlag.GET_MY_FORM_LIST, SoapResults.envelope("FormGetMyList", "thecode", appCode, "DeviceId", deviceId));
        return true;
    }

    /**
     * Unlike the other requests here, this one sends the app key (theappkey) rather than the app
     * code.
     */
    public boolean getFormQuestions(String appKey, long formId, String language) {
        fetch(WebServiceFlag.GET_FORM_QUESTION, SoapResults.envelope("FormGetQuestion", "theappkey", appKey, "formid", formId, "lalangue", language));
        return true;
    }

    public boolean getFormQuestionItem(String questionId, String language) {
        fetch(WebServiceFlag.GET_FORM_QUESTION_ITEM, SoapResults.envelope("FormGetQuestionItem", "questionid", questionId, "lalangue", language));
        return true;
    }

    /**
     * Needs the form id, the question id and the app code together, sent as formid, questionid and
     * thecode.
     */
    public boolean getFormQuestionItemImage(long formId, String questionId, String appCode) {
        fetch(WebServiceFlag.GET_FORM_QUESTION_ITEM_IMAGE, SoapResults.envelope("FormGetQuestionItemImage", "formid", formId, "questionid", questionId, "thecode", appCode));
        return true;
    }

    public boolean getLinkedItem(String questionId) {
        fetch(WebServiceFlag.GET_FORM_QUESTION_LINKED_ITEM, SoapResults.envelope("FormGetQuestionLinkedItem", "questionid", questionId));
        return true;
    }

    /**
     * Builds one Form per row with id, title, description, logo and type. The response fields that
     * parseMyForms fills are not set here.
     */
    public List<Form> parseForms(String xml) {
        List<Form> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Form item = new Form();
            item.setId(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            item.setLogo(row.get("Logo"));
            item.setType(row.get("Type"));
            items.add(item);
        }
        return items;
    }

    /**
     * Fills the answer side of a Form: response id and date, the Echange flag, and a status
     * converted to a long and then cast to int. A status that does not fit in an int wraps in the
     * cast; for example, 4294967297 becomes 1.
     */
    public List<Form> parseMyForms(String xml) {
        List<Form> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Form item = new Form();
            item.setId(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setResponseId(row.get("ResponseId"));
            item.setResponseDate(SoapResults.toDate(row.get("ResponseDate")));
            item.setStatus((int) SoapResults.toLong(row.get("Status")));
            item.setEchange(SoapResults.toBoolean(row.get("Echange")));
            items.add(item);
        }
        return items;
    }

    /**
     * Order and IsRequired are stored as the raw strings of the answer, with no conversion.
     */
    public static ArrayList<FormQuestion> parseFormQuestions(String xml) {
        ArrayList<FormQuestion> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            FormQuestion item = new FormQuestion();
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setType(row.get("Type"));
            item.setOrder(row.get("Order"));
            item.setDescription(row.get("Description"));
            item.setIsRequired(row.get("IsRequired"));
            item.setDisplayType(row.get("DisplayType"));
            items.add(item);
        }
        return items;
    }

    /**
     * Unlike parseFormQuestions, Order is converted to a long here. Each item also keeps the id of
     * its question, taken from QuestionId.
     */
    public static ArrayList<FormQuestionItem> parseFormQuestionItems(String xml) {
        ArrayList<FormQuestionItem> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            FormQuestionItem item = new FormQuestionItem();
            item.setId(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setItemType(row.get("ItemType"));
            item.setItemValue(row.get("ItemValue"));
            item.setQuestionId(row.get("QuestionId"));
            item.setOrder(SoapResults.toLong(row.get("Order")));
            items.add(item);
        }
        return items;
    }

    /** The id of the item a question is linked to, or null. */
    public static String parseLinkedQuestion(String xml) {
        // Reads the single text value of the named result element instead of walking rows.
        return SoapResults.value(xml, "FormGetQuestionLinkedItemResult");
    }
}
