/*
 * Sends a filled form in steps. saveForm opens a response, and getResponseId reads its id from the
 * answer. The item, date, text and file answers are then sent under that id, and formEnd closes
 * the response with the form id. Date, text and file answers share the SAVE_FORM_ANSWER flag,
 * while items and the end each have their own flag.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends a filled form: the response, each answer, then the end of the response.
 */
public class SaveFormWSControl extends BaseWSControlImpl {

    public SaveFormWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean saveForm(String appCode, long formId, String deviceId, double latitude, double longitude, String pushId, String scanResult, long userId) {
        // The position is sent as two doubles in Java's text form; e.g. 48.85 is sent as 48.85 and
        // 2.0 as 2.0.
        fetch(WebServiceFlag.SAVE_FORM, SoapResults.envelope("FormSave", "thecode", appCode, "formid", formId, "DeviceId", deviceId, "latitude", latitude, "longitude", longitude, "PushId", pushId, "scanresult", scanResult, "userid", userId));
        return true;
    }

    public boolean saveFormItem(String responseId, String itemId) {
        fetch(WebServiceFlag.SAVE_FORM_ITEM, SoapResults.envelope("FormSaveItem", "responseid", responseId, "itemid", itemId));
        return true;
    }

    public boolean saveFormDate(String responseId, String questionId, long date) {
        // The date is sent as the raw long given, not as a formatted date, so its unit is set by
        // the caller.
        fetch(WebServiceFlag.SAVE_FORM_ANSWER, SoapResults.envelope("FormSaveDate", "responseid", responseId, "questionid", questionId, "thedate", date));
        return true;
    }

    public boolean saveFormText(String responseId, String questionId, String text) {
        fetch(WebServiceFlag.SAVE_FORM_ANSWER, SoapResults.envelope("FormSaveText", "responseid", responseId, "questionid", questionId, "thetext", text));
        return true;
    }

    public boolean saveFormFile(String responseId, String questionId, String fileName, String fileData) {
        // fileData is a String placed in the filecode element after HTML escaping, so file content
        // reaches the service only as text.
        fetch(WebServiceFlag.SAVE_FORM_ANSWER, SoapResults.envelope("FormSaveFile", "responseid", responseId, "questionid", questionId, "filename", fileName, "filecode", fileData));
        return true;
    }

    public boolean formEnd(long formId, String responseId) {
        fetch(WebServiceFlag.FORM_END, SoapResults.envelope("FormEnd", "formid", formId, "responseid", responseId));
        return true;
    }

    /** The response id the answers are sent under, or null when the form was not saved. */
    public static String getResponseId(String xml) {
        String id = SoapResults.value(xml, "FormSaveResult");
        // Trimming comes first, so a result of " 17 " gives 17. A missing element, a blank text or
        // 0 all give null.
        return id == null || id.trim().isEmpty() || "0".equals(id.trim()) ? null : id.trim();
    }
}
