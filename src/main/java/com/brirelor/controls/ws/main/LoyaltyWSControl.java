/*
 * Requests the loyalty programmes of a user for an app and a language, and maps the answer rows to
 * LoyaltyProgram objects.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.LoyaltyProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The loyalty programmes of the signed-in user.
 */
public class LoyaltyWSControl extends BaseWSControlImpl {

    public LoyaltyWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * userId goes out as userid, next to the app code and the language. Always returns true.
     */
    public boolean getLoyaltyPrograms(String appCode, long userId, String language) {
        fetch(WebServiceFlag.GET_LOYALTY_PROGRAM, SoapResults.envelope("PlaceApplicationGetLoyalty", "thecode", appCode, "userid", userId, "lalangue", language));
        return true;
    }

    /**
     * Label and Condition stay text, NB goes through toInt and DateExpire through toDate. No id
     * field is read, so programmes differ only by their content and their place in the list.
     */
    public ArrayList<LoyaltyProgram> parseLoyaltyPrograms(String xml) {
        ArrayList<LoyaltyProgram> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            LoyaltyProgram item = new LoyaltyProgram();
            item.setLabel(row.get("Label"));
            item.setCondition(row.get("Condition"));
            item.setNB(SoapResults.toInt(row.get("NB")));
            item.setDateExpire(SoapResults.toDate(row.get("DateExpire")));
            items.add(item);
        }
        return items;
    }
}
