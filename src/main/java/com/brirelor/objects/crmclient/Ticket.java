/*
 * Mutable holder for a ticket, its replies and the id of its project, filled and read only through
 * accessor pairs that store and return values unchanged. The exchanges list is held by reference.
 * getTicketExchanges returns the same ArrayList that was last set, so a caller adding to it
 * changes this ticket. The list is null until setTicketExchanges runs.
 */
package com.brirelor.objects.crmclient;

import java.util.ArrayList;

/**
 * A support ticket of a client project and the exchanges posted on it.
 */
public class Ticket {
    private String id;
    private String title;
    private String description;
    private String categoryName;
    /**
     * Date as a long, stored and returned without conversion.
     */
    private long date;
    /**
     * Status is a raw int, and no range or meaning of its values is checked here.
     */
    private int status;
    private String file;
    /**
     * Defaults to false until setBlouquant runs.
     */
    private boolean blouquant;
    private ArrayList<TicketExchange> ticketExchanges;
    private String projectId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public boolean isBlouquant() {
        return blouquant;
    }

    public void setBlouquant(boolean blouquant) {
        this.blouquant = blouquant;
    }

    public ArrayList<TicketExchange> getTicketExchanges() {
        return ticketExchanges;
    }

    public void setTicketExchanges(ArrayList<TicketExchange> ticketExchanges) {
        this.ticketExchanges = ticketExchanges;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
