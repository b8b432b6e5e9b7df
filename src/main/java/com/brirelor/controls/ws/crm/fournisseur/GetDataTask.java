/*
 * Fetches a fournisseur's ovourages, projects and project documents in three calls. It then nests
 * each document under the project whose project doc id matches and returns the ovourages and
 * projects together in one result object.
 */
package com.brirelor.controls.ws.crm.fournisseur;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.crm.FournisseurOvourage;
import com.brirelor.objects.crm.FournisseurProject;
import com.brirelor.objects.crm.FournisseurProjectDoc;

import java.util.Collections;
import java.util.List;

public class GetDataTask extends BaseCRMTask<GetDataTask.GetDataResult> {
    long userId;

    public GetDataTask(Context context, @Nullable ApiListener<GetDataResult> listener, long userId) {
        super(context, listener);
        this.userId = userId;
    }

    @Override
    protected GetDataResult callApiMethod() throws Exception {
        GetDataResult getDataResult = new GetDataResult();
        getDataResult.ovourageList = mApi.getFournisseurOvourages(userId);
        getDataResult.projectList = mApi.getFournisseurProjects(userId);
        List<FournisseurProjectDoc> docList = mApi.getFournisseurProjectDocs(userId);
        // Sorting first means each project's document list ends up in the order given by
        // FournisseurProjectDoc's own comparison.
        Collections.sort(docList);
        // Attach each doc to its project, dropping matched docs from the pool
        for (FournisseurProject project : getDataResult.projectList) {
            for (int i = 0; i < docList.size(); i++) {
                FournisseurProjectDoc doc = docList.get(i);
                if (doc.getProjectDocId() == project.getProjectDocId()) {
                    project.getDocList().add(doc);
                    // Stepping i back after a removal stops the next element from being skipped.
                    // For example, with docs [A, B] both matching, A is removed, B shifts to index
                    // 0, and i returns to 0 so the loop reads B.
                    docList.remove(i);
                    i--;
                }
            }
        }
        return getDataResult;
    }

    /**
     * A plain holder for the result; documents that match no project do not appear in it.
     */
    public static class GetDataResult {
        public List<FournisseurOvourage> ovourageList;
        public List<FournisseurProject> projectList;
    }
}
