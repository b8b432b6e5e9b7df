/*
 * Saves a media sequence and its filled-in fields. The sequence goes to the server first, and the
 * id it returns becomes the sequence's id, with existing local field and media rows moved from the
 * old id to it. Fields with a response are sent one by one, and the save is closed. Finally the
 * closing response and the full server field list refresh the local tables.
 */
package com.brirelor.controls.ws.crm;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.db.crm.media.MediaTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceFieldTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceTableAdapter;
import com.brirelor.objects.crm.MediaField;
import com.brirelor.objects.crm.MediaSequence;

import java.util.ArrayList;
import java.util.List;

public class AddMediaSequenceTask extends BaseCRMTask<MediaSequence> {

    private MediaSequence sequence;
    private List<MediaField> fields;
    private String userId;

    public AddMediaSequenceTask(Context context, @Nullable ApiListener<MediaSequence> listener, String userId, MediaSequence sequence, List<MediaField> fields) {
        super(context, listener);
        this.userId = userId;
        this.sequence = sequence;
        this.fields = fields;
    }

    @Override
    protected MediaSequence callApiMethod() throws Exception {

        // The current id goes with the call, and the returned id is used from here on. It can
        // differ from the local one.
        long idSequence = mApi.mediaUpdateSequence(userId, sequence.getName(),sequence.getSubcategoryId(), sequence.isPublic(),sequence.getId() );

        // A non-zero id means local field and media rows already point at this sequence; they are
        // moved to the server id before the id is overwritten.
        if (sequence.getId()!=0){
            SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateSequence(sequence.getId(),idSequence);
            MediaTableAdapter.getInstance(IApplication.Companion.getMInstance()).updateSequence(sequence.getId(),idSequence);


        }
        sequence.setId(idSequence);

        // Clears the stored fields for this sequence so that only the fields sent below remain.
        SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(idSequence);

        //save field Fields
        for (MediaField mediaField : fields) {
            // A field with an empty response is neither sent nor stored locally.
            if (!TextUtils.isEmpty(mediaField.getResponse())) {
                mediaField.setSequenceId(idSequence);
                mApi.mediaAddSequenceField(userId, idSequence, mediaField.getId(), mediaField.getResponse());
                SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mediaField);
            }
        }

        // The sequences returned when the save is closed are added locally, then the edited
        // sequence updates its own row.
        ArrayList<MediaSequence> sequences = mApi.mediaAddSequenceEnd(userId, idSequence);
        SequenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(sequences);

        SequenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).update(sequence);
        // The full field list is fetched before clearing, so a failed fetch leaves the local
        // fields as they were.
        ArrayList<MediaField> allSequenceFields = mApi.mediaGetSequenceFieldList(userId);
        SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).clearForUpdate();
        SequenceFieldTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(allSequenceFields);

        return sequence;
    }
}
