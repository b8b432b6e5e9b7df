/*
 * Holds an order id, a ref id and a map of string values; no field has @SerializedName, so Gson
 * binds each under its Java name.
 */
package com.brirelor.objects.crm;

import java.util.HashMap;
import java.util.Map;

public class DRData {
    private long orderId;
    private long refId;
    /**
     * Starts as an empty map, so a fresh object hands out a usable map; setValues replaces it
     * outright, null included.
     */
    private Map<String, String> values = new HashMap<>();

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
