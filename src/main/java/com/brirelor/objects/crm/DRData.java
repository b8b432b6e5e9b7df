package com.brirelor.objects.crm;

import java.util.HashMap;

public class DRData {
    private long orderId;
    private long refId;
    private HashMap<String, String> values = new HashMap<>();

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

    public HashMap<String, String> getValues() {
        return values;
    }
}
