/*
 * Requests maintenance forms: the app's list in a language, and the child forms of a parent form
 * for a scanned code. Both answers are read into Form objects with id, title, description and
 * parent id. The two static parsers do this with the same field mapping.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.Form;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The maintenance forms of the app and the child forms of a scanned equipment.
 */
public class MaintenanceFormWSControl extends BaseWSControlImpl {

    public MaintenanceFormWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true. The static getFormMaintenanceList(String) reads the answer.
     */
    public boolean getFormMaintenanceList(String appCode, String language) {
        fetch(WebServiceFlag.MAINTENANCE_FORM, SoapResults.envelope("MaintenanceGetFormList", "thecode", appCode, "lalangue", language));
        return true;
    }

    /**
     * parentId goes out as pereid and scanCode as scancode. Always returns true.
     */
    public boolean getListChildForm(String appCode, int parentId, String scanCode) {
        fetch(WebServiceFlag.MAINTENANCE_CHILD_FORM, SoapResults.envelope("MaintenanceGetChildFormList", "thecode", appCode, "pereid", parentId, "scancode", scanCode));
        return true;
    }

    /**
     * Shares its name with the request method but takes answer XML and is static. PereID is
     * converted with toInt and ID with toLong.
     */
    public static List<Form> getFormMaintenanceList(String xml) {
        List<Form> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Form item = new Form();
            item.setId(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            item.setPereID(SoapResults.toInt(row.get("PereID")));
            items.add(item);
        }
        return items;
    }

    /**
     * Uses the same mapping as getFormMaintenanceList, applied to the answer of the child-form
     * request.
     */
    public static List<Form> parseChildFormList(String xml) {
        List<Form> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Form item = new Form();
            item.setId(SoapResults.toLong(row.get("ID")));
            item.setTitle(row.get("Title"));
            item.setDescription(row.get("Description"));
            item.setPereID(SoapResults.toInt(row.get("PereID")));
            items.add(item);
        }
        return items;
    }
}
