/*
 * Sends the member card request for a user and country through fetch. It turns the result rows of
 * a card answer into MCard objects, one per row in document order. An answer that is null, or not
 * parsed into a document, gives an empty list.
 */
package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.MCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The member cards of the signed-in user.
 */
public class MembershipWSControl extends BaseWSControlImpl {

    public MembershipWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    public boolean getMemberCard(long userId, String country) {
        fetch(WebServiceFlag.GET_MEMBER_CARD, SoapResults.envelope("PlaceApplicationGetMemberCard", "userid", userId, "country", country));
        return true;
    }

    public ArrayList<MCard> parseMCard(String xml) {
        ArrayList<MCard> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            MCard item = new MCard();
            item.setTitle(row.get("Title"));
            item.setQCode(row.get("QCode"));
            // Remain goes through toLong and then an int cast, so a missing or non-numeric value
            // is 0. DateExpire is converted by BaseWSControlImpl.getSOAPDateLong.
            item.setRemain(SoapResults.toInt(row.get("Remain")));
            item.setDateExpire(SoapResults.toDate(row.get("DateExpire")));
            item.setActive(SoapResults.toBoolean(row.get("Active")));
            items.add(item);
        }
        return items;
    }
}
