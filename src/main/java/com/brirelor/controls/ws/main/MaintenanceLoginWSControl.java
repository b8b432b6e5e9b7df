/*
 * Builds the two SOAP requests of the maintenance sign-in and hands each to fetch with its own
 * WebServiceFlag. The answers are read separately by static methods that take the answer XML as a
 * string. getProfile and getManagerId both read the answer's result rows: the first as full
 * MaintenanceObject profiles, the second as the first row's ManagerID only. getMaintenanceVerif
 * folds every row into one map. All three go through SoapResults.rows, so a null answer, or one
 * not parsed into a document, gives an empty result.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.MaintenanceObject;
import java.util.HashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sign-in of a maintenance manager and the check of the manager's session, which answers the maintenance configs.
 */
public class MaintenanceLoginWSControl extends BaseWSControlImpl {

    public MaintenanceLoginWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Returns true unconditionally once the request is handed to fetch, so the answer never comes
     * back through this return value.
     */
    public boolean login(String appCode, String email, String password) {
        fetch(WebServiceFlag.MAINTENANCE_LOGIN, SoapResults.envelope("MaintenanceLogin", "thecode", appCode, "email", email, "password", password));
        return true;
    }

    public boolean maintenanceVerif(String appCode, long managerId) {
        // managerId goes through String.valueOf, so 0 is sent as the text 0 rather than as an
        // empty element.
        fetch(WebServiceFlag.MAINTENANCE_VARIF, SoapResults.envelope("MaintenanceVerif", "thecode", appCode, "managerid", managerId));
        return true;
    }

    public static List<MaintenanceObject> getProfile(String xml) {
        List<MaintenanceObject> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            MaintenanceObject item = new MaintenanceObject();
            // A missing or non-numeric ManagerID becomes 0 through toLong. A missing flag field
            // becomes false, since toBoolean accepts only true (in any case) or 1.
            item.setManagerID(SoapResults.toLong(row.get("ManagerID")));
            item.setAppID(SoapResults.toLong(row.get("AppID")));
            item.setManagerIsAdmin(SoapResults.toBoolean(row.get("ManagerIsAdmin")));
            item.setManagerMail(row.get("ManagerMail"));
            item.setManagerIsNW(SoapResults.toBoolean(row.get("ManagerIsNW")));
            item.setManagerIsFR(SoapResults.toBoolean(row.get("ManagerIsFR")));
            item.setManagerIsAL(SoapResults.toBoolean(row.get("ManagerIsAL")));
            item.setManagerIsMA(SoapResults.toBoolean(row.get("ManagerIsMA")));
            items.add(item);
        }
        return items;
    }

    /** The manager id of the first profile, 0 when the login is refused. */
    public static long getManagerId(String xml) {
        List<Map<String, String>> rows = SoapResults.rows(xml);
        // Rows after the first are ignored. A first row without a numeric ManagerID also gives 0,
        // the same as a refused login.
        return rows.isEmpty() ? 0 : SoapResults.toLong(rows.get(0).get("ManagerID"));
    }

    /** The maintenance configs, empty when the session is no longer valid. */
    public static Map<String, String> getMaintenanceVerif(String xml) {
        Map<String, String> configs = new HashMap<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            // Rows merge in document order, so a field name repeated in a later row overwrites the
            // earlier value; e.g. rows {Key=a} then {Key=b} give {Key=b}.
            configs.putAll(row);
        }
        return configs;
    }
}
