/*
 * Posts a new message to an existing ticket, carrying a file name and Base64 file content, and
 * then copies the created exchange into the local ticket-exchange table under the given project.
 * It returns the exchange or null.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crmclient.TicketExchangeTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crmclient.TicketExchange;

import java.util.ArrayList;
import java.util.List;

public class AddTicketExchangeTask extends BaseCRMTask<TicketExchange> {
    String userId;
    String message;
    String ticketId;
    /**
     * The projectId is not sent to the server; it is only the key used when the exchange is stored
     * locally.
     */
    String projectId;
    String filename;
    String fileBase64;

    public AddTicketExchangeTask(Context context, @Nullable ApiListener<TicketExchange> listener, String userId, String projectId, String ticketId, String message, String filename, String fileBase64) {
        super(context, listener);
        this.userId = userId;
        this.ticketId = ticketId;
        this.projectId = projectId;
        this.message = message;
        this.filename = filename;
        this.fileBase64 = fileBase64;
    }

    @Override
    protected TicketExchange callApiMethod() throws Exception {
        TicketExchange ticketExchange = mApi.addTicketExchange(userId, ticketId, message, filename, fileBase64);
        // When the server returns null, the local insert is skipped and null is passed back
        // unchanged.
        if (ticketExchange != null) {
            // The table adapter's add takes a list, so the single exchange is wrapped in a
            // one-element list.
            List<TicketExchange> arrayList = new ArrayList<>();
            arrayList.add(ticketExchange);
            TicketExchangeTableAdapter.getInstance().add(arrayList, projectId);
        }
        return ticketExchange;
    }
}
