package com.brirelor.controls.ws.main;

import android.content.Context;

import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.objects.Coupon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The coupons of an article.
 */
public class GetCouponsWSControl extends BaseWSControlImpl {

    public GetCouponsWSControl(Context context, WebServiceCommunicatorListener listener) {
        super(context, listener);
    }

    /**
     * Always returns true, whatever fetch does. The request is tagged GET_COUPON and sends the
     * article id under the service's parameter name "theFunspotId".
     */
    public boolean getCoupons(long articleId, String country) {
        fetch(WebServiceFlag.GET_COUPON, SoapResults.envelope("PlaceApplicationGetCoupon", "theFunspotId", articleId, "country", country));
        return true;
    }

    /**
     * Builds one Coupon per result row, in row order. ID, Title, Text and Photo stay strings; only
     * StartDate and EndDate go through SoapResults.toDate.
     */
    public ArrayList<Coupon> parseCoupons(String xml) {
        ArrayList<Coupon> items = new ArrayList<>();
        for (Map<String, String> row : SoapResults.rows(xml)) {
            Coupon item = new Coupon();
            item.setID(row.get("ID"));
            item.setTitle(row.get("Title"));
            item.setText(row.get("Text"));
            item.setPhoto(row.get("Photo"));
            item.setStartDate(SoapResults.toDate(row.get("StartDate")));
            item.setEndDate(SoapResults.toDate(row.get("EndDate")));
            items.add(item);
        }
        return items;
    }
}
