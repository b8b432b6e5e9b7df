/*
 * Replaces a project's locally stored documents with the server's current list and then records
 * documentVersion for that project. The result is always an empty string, which only signals
 * completion.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crmclient.DocumentTableAdapter;
import com.brirelor.controls.db.crmclient.ProjectTableAdapter;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crmclient.Document;

import java.util.List;

public class GetDocumentsTask extends BaseCRMTask<String> {
    String userId;
    String projectId;
    long documentVersion;

    public GetDocumentsTask(Context context, @Nullable ApiListener<String> listener, String userId, String projectId, long documentVersion) {
        super(context, listener);
        this.userId = userId;
        this.projectId = projectId;
        this.documentVersion = documentVersion;
    }

    @Override
    protected String callApiMethod() throws Exception {
        List<Document> documents = mApi.getDocuments(userId,projectId);
        // Clearing runs before the add, so the project's old rows are removed rather than sitting
        // alongside the new ones.
        DocumentTableAdapter.getInstance().clear(projectId);
        DocumentTableAdapter.getInstance().add(documents);
        // The version is written last, only after the fetch and both table steps have succeeded.
        ProjectTableAdapter.getInstance().updateOldDocumentVersion(projectId, documentVersion);
        return "";
    }
}
