/*
 * Creates a ticket on the server for a user and project from a category, a block flag, a title, a
 * description and a file name with Base64 content. It then stores the created ticket in the local
 * ticket table and returns it.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crmclient.TicketTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crmclient.Ticket;

import java.util.ArrayList;
import java.util.List;

public class AddTicketTask extends BaseCRMTask<Ticket> {
    String userId;
    String projectId;
    String categoryId;
    /**
     * The flag is kept as a String and handed to the API unchanged; no parsing happens here.
     */
    String isBlock;
    String title;
    String desc;
    String filename;
    String fileBase64;

    public AddTicketTask(Context context, @Nullable ApiListener<Ticket> listener, String userId, String projectId, String categoryId, String isBlock, String title, String desc, String filename, String fileBase64) {
        super(context, listener);
        this.userId = userId;
        this.projectId = projectId;
        this.categoryId = categoryId;
        this.isBlock = isBlock;
        this.title = title;
        this.desc = desc;
        this.filename = filename;
        this.fileBase64 = fileBase64;
    }

    @Override
    protected Ticket callApiMethod() throws Exception {
        Ticket ticket = mApi.addTicket(userId, projectId, categoryId, isBlock, title, desc, filename, fileBase64);
        // Only a non-null ticket is stored locally, and a null is still returned to the caller.
        if (ticket != null) {
            List<Ticket> arrayList = new ArrayList<>();
            arrayList.add(ticket);
            // Unlike the ticket-exchange insert, this add takes no project id argument.
            TicketTableAdapter.getInstance().add(arrayList);
        }
        return ticket;
    }
}
