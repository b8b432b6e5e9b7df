/*
 * Makes no server call; the result is the link, the title and the document id joined into one
 * comma-separated string.
 */
package com.brirelor.controls.ws.crm.client;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ws.crm.BaseCRMTask;

public class GetDocHtmlTask extends BaseCRMTask<String> {
    String userId;
    String link;
    String docId;
    String docTitle;

    public GetDocHtmlTask(Context context, @Nullable ApiListener<String> listener, String userId, String link, String docId, String docTitle) {
        super(context, listener);
        this.userId = userId;
        this.link = link;
        this.docId = docId;
        this.docTitle = docTitle;
    }

    @Override
    protected String callApiMethod() throws Exception {
        // The order is link, title, id, which is not the constructor's order; for example, link
        // "a", title "b" and id "7" give "a,b,7".
        return link + "," + docTitle + "," + docId;
    }
}
