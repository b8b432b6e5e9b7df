/*
 * Pushes locally pending media sequences and then pending media files to the server, reporting
 * percentage progress as it goes. Each sequence is created or updated to get its server id. Local
 * rows keyed by a non-zero old id are remapped to the server id, non-empty field responses are
 * sent, and the sequence is closed, with the returned list stored. Media are then read again from
 * the table, so they carry the remapped sequence ids. Media with a negative id are uploaded with
 * their file encoded as base64 and stored under the server id.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.ExtendedApiListener;
import com.brirelor.controls.db.crm.media.FieldTableAdapter;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceFieldTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceTableAdapter;
import com.brirelor.objects.crm.Media;
import com.brirelor.objects.crm.MediaField;
import com.brirelor.objects.crm.MediaSequence;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SubmitMediaTask extends BaseCRMTask<Boolean> {

    private Exception exception;
    private String userId;
    int progress = 0;
    int maxProgress = 3;
    private Executor executor;
    public SubmitMediaTask(Context context, @Nullable ApiListener<Boolean> apiListener, String userId, Executor executor) {
        super(context, apiListener);
        this.userId = userId;
        this.executor = executor;
    }

    @Override
    protected Boolean callApiMethod() throws Exception {
        ArrayList<MediaSequence> sequenceAddToSubmit = SequenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).getMediaSequenceToSubmit();
        ArrayList<Media> mediaToSubmit = MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).getMediaToSubmit();
        // Progress counts sequences and media together. For example, 2 sequences and 3 media give
        // 5 steps of 20% each.
        maxProgress = sequenceAddToSubmit.size() + mediaToSubmit.size();
        // The same field objects are reused for every sequence. Their response is overwritten on
        // each pass, so it always reflects the sequence being processed.
        ArrayList<MediaField> fields = FieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        for (MediaSequence sequence : sequenceAddToSubmit) {
            long id = mApi.mediaUpdateSequence(userId, sequence.getName(), sequence.getSubcategoryId(), sequence.isPublic(),sequence.getId());
            // The remap happens before the field responses are read below, because getResponse is
            // then looked up by the new id.
            if (sequence.getId() != 0) {
                SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateSequence(sequence.getId(), id);
                MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateSequence(sequence.getId(), id);
            }
            sequence.setId(id);
            for (MediaField field : fields) {
                field.setResponse(SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).getResponse(id, field.getId()));
                // Empty or null responses are not sent.
                if (!(TextUtils.isEmpty(field.getResponse()))) {
                    field.setSequenceId(id);
                    mApi.mediaAddSequenceField(userId, id, field.getId(), field.getResponse());
                }
            }
            ArrayList<MediaSequence> list = mApi.mediaAddSequenceEnd(userId, id);
            SequenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(list);

            progress++;
            publishProgress(Math.round(progress*100.0F/maxProgress));
        }
        // Re-read after the sequence loop so sequence ids rewritten by updateSequence are used.
        // The progress total was computed from the earlier read.
        ArrayList<Media> mediaList = MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).getMediaToSubmit();
        for (Media media : mediaList) {
            // Media with a negative id are uploaded. Any other media only advance the progress
            // count.
            if (media.getId() < 0) {
                // The whole file is read and encoded in memory as base64 and sent with its file
                // name. A read failure throws and ends the task.
                long id = mApi.mediaAddMedia(userId, media.getSequenceId(), media.getTitle(), media.getText(), Utils.getFileName(media.getFile()), CreateBase64FromFile.getBase64FromFile(new File(media.getFile())));
                if (media.getId() != 0) {
                    // Local references are moved from the negative id to the server id before the
                    // media is stored again with that id.
                    MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateMediaId(media.getId(), id);
                }
                // The media is marked as not updated before being saved.
                media.setUpdated(false);
                media.setId(id);
                MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(media);
            }

            progress++;
            publishProgress(Math.round(progress*100.0F/maxProgress));
        }
        return true;
    }
    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (mListener instanceof ExtendedApiListener) {
            if (values[0] instanceof Integer) {
                ((ExtendedApiListener) mListener).onUpdate(this, (Integer) values[0]);
            }
        }
    }
}
