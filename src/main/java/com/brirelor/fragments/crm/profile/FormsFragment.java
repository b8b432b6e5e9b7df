/*
 * Shows two collapsible lists of forms for an optional group. The first holds forms that can be
 * filled in now, read from the form table and filtered by event timing or by the daily rule. The
 * second holds saved forms read from the saved-form table, and a badge shows how many there are.
 * onCreateView binds the views, initComponents attaches the two adapters and calls loadData, and
 * loadData rebuilds both lists from the local database. Tapping an item pushes a FormFragment into
 * the main frame of the hosting CRMMainActivity, and tapping a list header shows or hides that
 * list.
 */
package com.brirelor.fragments.crm.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMFormFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.FormEventTableAdapter;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.profile.FormTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.FormEvent;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class FormsFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView mList1;
    private RecyclerView mList2;
    private NestedScrollView mScrollView;

    private TextView mTvCount1;
    private TextView mTvCount2;

    /**
     * Group whose forms are listed; when null, forms of every group are read and the saved list is
     * queried with group id 0.
     */
    private DigitalGroup mGroup;

    /**
     * The group is kept in a plain field, not in the arguments bundle, so only instances built
     * through this method carry it.
     */
    public static FormsFragment newInstance(DigitalGroup groups) {

        FormsFragment fragment = new FormsFragment();
        fragment.mGroup = groups;
        return fragment;
    }

    /**
     * Needs the views bound in onCreateView, because it calls setAdapter on both lists before
     * loading.
     */
    @Override
    protected void initComponents() {

        mList1.setAdapter(mList1Adapter);
        mList2.setAdapter(mList2Adapter);

        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();

        // Does nothing until onCreateView has bound the views, so an early call to loadData leaves
        // both lists untouched.
        if (mList1 != null) {
            List<Form> forms;

            if (mGroup == null)
                forms = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType("CF");
            else
                forms = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupAndType(mGroup.getId(), "CF");

            List<Form> forms0 = new ArrayList<>();

            // Ids of events that already have a saved form; such an event can no longer make a
            // time-limited form available.
            Set<Long> savedEventId = FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedEventId();

            //get form available
            for (Form form : forms) {

                boolean add = true;

                // A form with an event category is kept or dropped by its events: a time-limited
                // form by the deadline test below, any other only if at least one event is found.
                // A form without a category falls to the daily rule.
                if (form.getEventCatId() > 0) {

                    // A null or non-numeric project id leaves the event list empty.
                    List<FormEvent> events;
                    try {
                        events = FormEventTableAdapter.getInstance(IApplication.Companion.getMInstance()).getEventIds(form.getId(), form.getEventCatId(), Long.parseLong(form.getProjectId()));
                    } catch (NumberFormatException e) {
                        events = new ArrayList<>();
                    }

                    // A time-limited form starts hidden and is kept if at least one complete,
                    // unsaved event still has its deadline ahead. The deadline is the event's end
                    // date, hour and minute when the category uses end dates, otherwise its begin
                    // values, plus getFormDureeSize minutes. Example: a begin time of 14:30 and a
                    // size of 90 gives 16:00, so the form shows until 16:00 unless that event was
                    // saved.
                    if (form.isSizeEnd()) {
                        add = false;

                        for (FormEvent event : events) {
                            // Without both the event and its category there is no date to measure
                            // from, so such entries are skipped.
                            if (event.getEvent() == null || event.getCategory() == null)
                                continue;

                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);

                            if (event.getCategory().isEndDate()) {
                                calendar.setTimeInMillis(event.getEvent().getEndDate());
                                calendar.set(Calendar.HOUR_OF_DAY, event.getEvent().getEndHour());
                                calendar.set(Calendar.MINUTE, event.getEvent().getEndMinute());
                            } else {
                                calendar.setTimeInMillis(event.getEvent().getBeginDate());
                                calendar.set(Calendar.HOUR_OF_DAY, event.getEvent().getBeginHour());
                                calendar.set(Calendar.MINUTE, event.getEvent().getBeginMinute());
                            }

                            calendar.add(Calendar.MINUTE, form.getFormDureeSize());

                            if (Calendar.getInstance().getTimeInMillis() < calendar.getTimeInMillis() && !savedEventId.contains(event.getEventId())) {
                                add = true;
                            }
                        }
                    } else if (events.isEmpty())
                        add = false;

                } else
                    if (form.getFormSize() != null
                            && form.getFormSize().equals("DAY")) {
                        // A DAY form is dropped when Utils.isSameDate matches its response date
                        // with now, and it comes back on a later day.
                        add = !Utils.isSameDate(Calendar.getInstance().getTimeInMillis(), form.getResponseDate());
                    }
                if (add)
                    forms0.add(form);
            }

            // Only the forms that passed the filters reach the first list.
            mList1Adapter.replaceData(forms0);

            List<Form> forms1;
            // The group id falls back to 0 when no group is set; the other three arguments are
            // passed as fixed values.
            forms1 = FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(mGroup != null ? mGroup.getId() : 0L, 0L, 1, false);

            mList2Adapter.replaceData(forms1);

            // The badge shows the adapter's count after replaceData and is hidden when the second
            // list is empty.
            if (mList2.getAdapter() != null && mList2.getAdapter().getItemCount() > 0) {
                mTvCount2.setVisibility(View.VISIBLE);
                mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
            } else {
                mTvCount2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_forms, container, false);

        mList1 = (RecyclerView) view.findViewById(R.id.list1);
        mList2 = (RecyclerView) view.findViewById(R.id.list2);
        mScrollView = (NestedScrollView) view.findViewById(R.id.scrollView);

        mTvCount1 = (TextView) view.findViewById(R.id.tv_list1_count);
        mTvCount2 = (TextView) view.findViewById(R.id.tv_list2_count);

        mList1.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList2.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ((TextView) view.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_crmform_available", "Form").getValue());
        ((TextView) view.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_crmform_not_sent", "Form not send").getValue());

        return view;
    }

    @Override
    protected void addListener() {

        // Both list headers are handled by onClick, which tells them apart by view id.
        getView().findViewById(R.id.layout_list1).setOnClickListener(this);
        getView().findViewById(R.id.layout_list2).setOnClickListener(this);

        // The first list starts expanded with its header selected, so the first tap on that header
        // collapses it.
        getView().findViewById(R.id.layout_list1).setSelected(true);
        mList1.setVisibility(View.VISIBLE);
    }

    /**
     * Created as a field initializer, so both adapters exist before initComponents attaches them.
     */
    private CRMFormFormAdapter mList1Adapter = new CRMFormFormAdapter(new CRMFormFormAdapter.IOnItemClicklistener() {
        @Override
        public void onItemClick(Form form) {

            // Re-reads the form by id, project and parent response, so the form screen gets the
            // stored record and not the list item.
            Form form1 = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(form.getId(), form.getProjectId(), form.getParentResponseId());

            ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(form1, null, false),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
            );
        }
    });

    /**
     * Saved forms are opened as they are, without being read again.
     */
    private CRMFormFormAdapter mList2Adapter = new CRMFormFormAdapter(new CRMFormFormAdapter.IOnItemClicklistener() {
        @Override
        public void onItemClick(Form form) {

            ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(form, null, false),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
            );
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_list1:
                // The header's selected state holds whether the list is open; it is flipped first
                // and the list's visibility follows it.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mList1.setVisibility(View.VISIBLE);
                } else {
                    mList1.setVisibility(View.GONE);
                }
                break;

            case R.id.layout_list2:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mList2.setVisibility(View.VISIBLE);

                    // The scroll is posted so it runs after the list, just made visible, has been
                    // laid out and has a real height and position.
                    mList2.post(new Runnable() {
                        @Override
                        public void run() {
                            int scrollHeight = mScrollView.getHeight();

                            int y = 0;

                            int[] coord = new int[2];
                            mList2.getLocationInWindow(coord);

                            // The target is the list's window y plus the larger of the list height
                            // and the scroll view height. Example: a list top at 300 px, a list
                            // height of 500 px and a scroll view height of 800 px give y = 1100.
                            if (mList2.getHeight() > scrollHeight) {
                                y = mList2.getHeight() + coord[1];
                            } else {
                                y = scrollHeight + coord[1];
                            }

                            mScrollView.smoothScrollTo(0, y);
                        }
                    });
                } else {
                    mList2.setVisibility(View.GONE);
                }
                break;
        }
    }
}
