/*
 * Marks a sequence as a favourite on the server, records it in the local favourites table and
 * returns the server's answer.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.media.FavouritesTableAdapter;

public class AddMediaToFavoriteTask extends BaseCRMTask<Boolean> {

    String userId;
    long sequenceId;

    public AddMediaToFavoriteTask(Context context,
                                @Nullable ApiListener<Boolean> listener, String userId, long sequenceId) {
        super(context, listener);
        this.sequenceId = sequenceId;
        this.userId = userId;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {

        // The local favourite is added whatever boolean the server returns. It is skipped only if
        // the call throws.
        boolean isFav = mApi.mediaAddFavoris(userId, sequenceId);
        FavouritesTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(sequenceId);

        return isFav;

    }
}
