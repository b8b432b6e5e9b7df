/*
 * Removes a media sequence from a user's favourites on the server, then drops the matching row
 * from the local favourites table.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.media.FavouritesTableAdapter;

public class RemoveMediaFromFavoriteTask extends BaseCRMTask<Boolean>{

    long sequenceId;
    String userId;

    public RemoveMediaFromFavoriteTask(Context context, @Nullable ApiListener<Boolean> apiListener, String userId, long sequenceId) {
        super(context, apiListener);
        this.sequenceId = sequenceId;
        this.userId = userId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        boolean toReturn = mApi.mediaRemoveFavoris(userId, sequenceId);
        // The local row is removed even when the server returns false. Only an exception from the
        // API call skips this.
        FavouritesTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(sequenceId);
        return toReturn;
    }

}
