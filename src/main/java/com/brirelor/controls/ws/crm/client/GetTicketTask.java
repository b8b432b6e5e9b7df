/*
 * Loads the ticket categories and the project's ticket exchanges, then the tickets, and after all
 * three succeed it stores ticketVersion for the project locally. Only the ticket list is returned.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crmclient.ProjectTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crmclient.Ticket;

import java.util.List;

public class GetTicketTask extends BaseCRMTask<List<Ticket>> {
    String userId;
    String projectId;
    long ticketVersion;

    public GetTicketTask(Context context, @Nullable ApiListener<List<Ticket>> listener, String userId, String projectId, long ticketVersion) {
        super(context, listener);
        this.userId = userId;
        this.projectId = projectId;
        this.ticketVersion = ticketVersion;
    }

    @Override
    protected List<Ticket> callApiMethod() throws Exception {
        // The return values of these two calls are discarded here; an exception from either one
        // stops the task before tickets are fetched and before the version is stored.
        mApi.getTicketCategory(userId);
        mApi.getTicketExchanges(userId, projectId);
        List<Ticket> tickets = mApi.getTicket(userId, projectId);
        ProjectTableAdapter.getInstance().updateOldTicketVersion(projectId, ticketVersion);
        return tickets;
    }
}
