/*
 * Plain holder pairing a column title with a long alertRepId, with no JSON annotations and no
 * serialization interface, only getters and setters.
 */
package com.brirelor.objects.crm;

public class AlertSignal {
    String columnTitle;
    long alertRepId;

    public long getAlertRepId() {
        return alertRepId;
    }

    public void setAlertRepId(long alertRepId) {
        this.alertRepId = alertRepId;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }
}
