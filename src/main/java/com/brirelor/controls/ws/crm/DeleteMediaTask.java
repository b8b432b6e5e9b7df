/*
 * Deletes a media item on the server, then from the local media table, and returns null as its
 * Void result. The table is reached through the application instance rather than the stored
 * context, and it changes only when the server call returns without throwing.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;

public class DeleteMediaTask extends BaseCRMTask<Void>{
    private String userId;
    private long mediaId;
    public DeleteMediaTask(Context applicationContext, @Nullable ApiListener<Void> listener, String userId, long mediaId){
        super(applicationContext,listener);
        this.userId = userId;
        this.mediaId = mediaId;
    }

    @Override
    protected Void callApiMethod() throws Exception {
        mApi.mediaDeleteMedia(userId, mediaId);
        MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mediaId);
        return null;
    }
}
