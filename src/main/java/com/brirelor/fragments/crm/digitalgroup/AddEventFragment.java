/*
 * Event form tied to one digital group. submit builds the event for this group's id and sends it
 * through AddDigitalEventTask. It passes the current CRM user, the repeat choice and date, the
 * category, an empty question list and null. The task reports back to this fragment, whose base
 * class handles loading, success and error.
 */
package com.brirelor.fragments.crm.digitalgroup;

import com.brirelor.controls.ws.crm.AddDigitalEventTask;
import com.brirelor.dialogs.crm.ChooseEventRepeatDialog;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A new (or edited) event of a digital group, in the category chosen.
 */
public class AddEventFragment extends EventFormFragment {
    private DigitalGroup mGroup;

    /**
     * The event is null for a new event; the base form copies its id when one is given.
     */
    public static AddEventFragment newInstance(DigitalGroup group, Event event, EventCategory category) {
        AddEventFragment fragment = new AddEventFragment();
        fragment.mGroup = group;
        fragment.mEvent = event;
        fragment.mCategory = category;
        return fragment;
    }

    @Override
    public void submit(ChooseEventRepeatDialog.RepeatType type, Calendar date) {
        // The date passed is the form's start for a single save, or the repeat date chosen in the
        // dialog.
        new AddDigitalEventTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(),
                buildEvent(mGroup.getId()), new ArrayList<FormQuestion>(), type, date, mCategory, null).execute();
    }
}
