/*
 * Sends the three planning requests for an app code, each with its own flag. Static parsers that
 * need no instance turn the answers into street, service and planning lists. Streets and planning
 * items both carry a GroupId read as a long; planning items hold a ServiceId as text, and services
 * carry an ID as text. The code keeps these as separate fields and never joins them.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.PlanningItem;
import com.brirelor.objects.PlanningService;
import com.brirelor.objects.PlanningStreet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The collection planning: streets, services and the planning of the app.
 */
public class PlanningWSControl extends BaseWSControlImpl {

    public PlanningWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getStreetList(String appCode) {
        fetch(WebServiceFlag.PLANNING_GET_STREET, SoapResults.envelope("PlaceApplicationGetPlanningStreet", "thecode", appCode));
        return true;
    }

    public boolean getServiceList(String appCode, String language) {
        // Only the service list is asked for in a language; the street and planning requests send
        // the app code alone.
        fetch(WebServiceFlag.PLANNING_GET_SERVICE, SoapResults.envelope("PlaceApplicationGetPlanningService", "thecode", appCode, "lalangue", language));
        return true;
    }

    public boolean getPlanningList(String appCode) {
        fetch(WebServiceFlag.PLANNING_LIST, SoapResults.envelope("PlaceApplicationGetPlanning", "thecode", appCode));
        return true;
    }

    public static List<PlanningStreet> parseStreetList(String xml) {
        List<PlanningStreet> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            PlanningStreet item = new PlanningStreet();
            item.setName(row.get("Name"));
            // A missing or non-numeric GroupId becomes 0, which a caller cannot tell apart from a
            // real group 0.
            item.setGroupId(SoapResults.toLong(row.get("GroupId")));
            items.add(item);
        }
        return items;
    }

    public static List<PlanningService> parseServiceList(String xml) {
        List<PlanningService> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            PlanningService item = new PlanningService();
            item.setId(row.get("ID"));
            item.setName(row.get("Name"));
            items.add(item);
        }
        return items;
    }

    public static List<PlanningItem> parsePlanningList(String xml) {
        List<PlanningItem> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            PlanningItem item = new PlanningItem();
            item.setGroupId(SoapResults.toLong(row.get("GroupId")));
            item.setServiceId(row.get("ServiceId"));
            // Days is kept as the raw text of the field, with no parsing or trimming.
            item.setDays(row.get("Days"));
            items.add(item);
        }
        return items;
    }
}
