/*
 * Shows the group's documents as two levels in one list. mDocuments being null means the list
 * shows categories. request always resets to the category level. A tap there requests that
 * category's documents, and rows then fills mDocuments from the response, which switches taps over
 * to opening files.
 */
package com.brirelor.fragments.intranet;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.controls.ws.main.IntranetGroupDocWSControl;
import com.brirelor.objects.GroupDocument;
import com.brirelor.objects.GroupDocumentCategory;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's documents: its categories first, then the documents of the category tapped, which
 * open from their address.
 */
public class GroupDocFragment extends IntranetListFragment {
    private IntranetGroupDocWSControl mWSDoc;
    private List<GroupDocumentCategory> mCategories = new ArrayList<>();
    /**
     * Null while categories are shown. Once a category's documents are loaded it holds them, and
     * positions index into it.
     */
    private List<GroupDocument> mDocuments;

    @Override
    protected void request() {
        if (mWSDoc == null) mWSDoc = new IntranetGroupDocWSControl(getActivity(), this);
        // Clearing it before the request sends the next tap back to the category branch.
        mDocuments = null;
        mWSDoc.getGroupDocCategory(mSessionManager.getAppCode(), GroupDashboardActivity.GROUP.getId());
    }

    @Override
    protected List<String> rows(WebServiceCommunicator.WebServiceFlag flag, String response) {
        List<String> rows = new ArrayList<>();
        // The flag tells the two responses apart. Anything other than the category flag is parsed
        // as a document list.
        if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_DOC_CAT) {
            mCategories = IntranetGroupDocWSControl.getCategory(response);
            for (GroupDocumentCategory category : mCategories) rows.add(category.getTitle());
        } else {
            mDocuments = IntranetGroupDocWSControl.getDocument(response);
            for (GroupDocument document : mDocuments) rows.add(document.getName());
        }
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        if (mDocuments == null) {
            // At the category level, a tap asks for that category's documents, and the new rows
            // replace the categories.
            mWSDoc.getDocument(mSessionManager.getAppCode(), GroupDashboardActivity.GROUP.getId(), mCategories.get(position).getId());
        } else if (!TextUtils.isEmpty(mDocuments.get(position).getFileUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDocuments.get(position).getFileUrl())));
        }
    }

    @Override
    protected void cancel() {
        // Nothing is cancelled before the first request has created the control.
        if (mWSDoc != null) mWSDoc.cancel();
    }
}
