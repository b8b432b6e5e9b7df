/*
 * Uploads a media item, with an optional attached file sent as Base64, to its sequence. The local
 * media row is moved to the id the server returns, and the whole local media table is then rebuilt
 * from the server's list. Running out of memory while reading or encoding the file is reported as
 * an API error instead of an Error.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.objects.crm.Media;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AddMediaTask extends BaseCRMTask<Media> {

    private Media media;
    private String userId;

    public AddMediaTask(Context context, @Nullable ApiListener<Media> listener, String userId, Media media) {
        super(context, listener);
        this.userId = userId;
        this.media = media;
    }

    @Override
    protected Media callApiMethod() throws Exception {
        try {
            long sequenceID = media.getSequenceId();
            String title = media.getTitle();
            String text = media.getText();

            // These stay empty strings when the media has no file path.
            String fileName = "";
            String encodedFile = "";
            if (media.getFile() != null && !media.getFile().isEmpty()) {
                fileName = Utils.getFileName(media.getFile());
                try {
                    File currentAnswer = new File(media.getFile());
                    // If the path does not exist, the file name is still sent, but with empty
                    // content.
                    if (currentAnswer.exists()) {
                        encodedFile = CreateBase64FromFile.getBase64FromFile(currentAnswer);

                    }
                } catch (FileNotFoundException e) {
                    // A missing file is only logged; the media is still sent without content.
                    e.printStackTrace();
                    Log.d("AddMediaTaskFile",""+media.getFile());

                }
            }


            long mediaId = mApi.mediaAddMedia(userId, sequenceID, title, text, fileName, encodedFile);
            // A non-zero id marks a media row that already exists locally; it is re-keyed to the
            // server id.
            if (media.getId() != 0){
                MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateMediaId(media.getId(),mediaId);
            }

            // The object given by the caller is changed: it is marked as not updated and takes the
            // server id before it is returned.
            media.setUpdated(false);
            media.setId(mediaId);
            MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(media);
            // The local row is replaced by the full server list right after, so that list decides
            // the final local state.
            // The server list is fetched before the local rows are cleared.
            ArrayList<Media> mediaList = mApi.mediaGetMediaList(userId);
            MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).clearForUpdate();
            MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mediaList);
        } catch (OutOfMemoryError error) {

            // Wraps the error's message in an ApiException, so the failure is thrown as an
            // Exception rather than an Error.
            throw new ApiException(error.getMessage());
        }

        return media;
    }
}
