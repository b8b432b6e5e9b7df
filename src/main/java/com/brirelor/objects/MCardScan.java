package com.brirelor.objects;

/**
 * A membership card read from a scan, before it is bought.
 */
public class MCardScan {
    private String title;
    /**
     * Named dateExpired here but dateExpire in MCard; code copying between the two must map the
     * names.
     */
    private long dateExpired;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDateExpired() {
        return dateExpired;
    }

    public void setDateExpired(long dateExpired) {
        this.dateExpired = dateExpired;
    }
}
