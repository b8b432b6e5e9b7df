/*
 * Mutable holder for one reply, with an accessor pair per field that stores and returns values
 * unchanged and checks nothing.
 */
package com.brirelor.objects.crmclient;

/**
 * A reply posted on a ticket, with an optional attached file.
 */
public class TicketExchange {
    /**
     * A long, returned by getDate exactly as setDate stored it, and zero until set.
     */
    private long date;
    private String creator;
    private String content;
    private String file;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
