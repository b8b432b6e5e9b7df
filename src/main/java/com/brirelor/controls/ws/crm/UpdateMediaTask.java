/*
 * Sends a new title and description for one media item by id; the task yields no value, so its
 * listener only learns whether the call completed.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;

public class UpdateMediaTask extends BaseCRMTask<Void> {


    private String userId;
    private long mediaId;
    private String title;
    private String description;

    public UpdateMediaTask(Context context, @Nullable ApiListener<Void> listener, String userId, long mediaId, String title, String description) {
        super(context, listener);

        this.userId = userId;
        this.mediaId = mediaId;
        this.title = title;
        this.description = description;
    }

    @Override
    protected Void callApiMethod() throws Exception {

        mApi.mediaUpdateMedia(userId, mediaId, title, description);
        // Void can only hold null, so null is the task's result.
        return null;
    }
}
