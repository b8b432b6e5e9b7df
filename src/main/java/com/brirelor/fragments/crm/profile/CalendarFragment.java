/*
 * Shows a month grid of events for one profile category, with buttons to move between months and a
 * dialog to change the category. loadData reads the selected category's events from the database
 * into mEvents. loadCalendar then starts TaskGetData, which copies the current month and groups
 * those events by day of the month on a background thread. When the task finishes, its day map
 * becomes mMaps and backs a new grid adapter. Tapping a day that has events opens a detail
 * fragment with that day's list, and month changes re-run the task on the events already loaded.
 */
package com.brirelor.fragments.crm.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.TaskCalendarAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.controls.db.crm.digital.EventTableAdapter;
import com.brirelor.fragments.crm.comercial.CalendarDateDetailFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.MyDate;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    private ProgressBar mProgressBar;
    private GridView mGridView;
    private TextView mTvMonth;
    private TextView mTvCategory;

    private TextView mBtnNext, mBtnPrevious;

    private Calendar mCalendar = Calendar.getInstance();
    private LinkedHashMap<Integer, List<Object>> mMaps = null;
    private TaskCalendarAdapter mDayAdapter;

    private TaskGetData mTask;

    private List<EventCategory> mCategories;
    private EventCategory mSelectedCategory;
    private List<Event> mEvents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_digital_group_event, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void initComponents() {
        // The title and the commercial action are set only when this fragment is not nested in
        // another fragment. The action is shown only when both config flags are true.
        if (getParentFragment() == null) {
            ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_calendar", "Calendar").getValue());
            if (CRMConfigsHelper.getInstance(getActivity()).isCRMAnnuaireIsCommercial() && CRMConfigsHelper.getInstance(getActivity()).isCommSuivi())
                ((CRMMainActivity) getActivity()).showCRMActionComercial();
        }
        mProgressBar = (ProgressBar) getView().findViewById(com.sikiwis.CREPSReims.R.id.progressbar);
        mGridView = (GridView) getView().findViewById(R.id.gr_calendar);
        mBtnNext = (TextView) getView().findViewById(R.id.btn_next);

        mBtnPrevious = (TextView) getView().findViewById(R.id.btn_previous);
        mTvMonth = (TextView) getView().findViewById(R.id.tv_month);
        mTvCategory = (TextView) getView().findViewById(R.id.tv_category);
        setTime();

        // Categories are read only once, so the user's selection survives a rebuild of the view.
        // The first category is the default, and an empty list leaves no selection and the label
        // unchanged.
        if (mCategories == null) {
            mCategories = EventCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAllProfileCategory();
            if (mCategories.size() > 0) {
                mSelectedCategory = mCategories.get(0);
            }
        }
        if (mSelectedCategory != null) {
            mTvCategory.setText(mSelectedCategory.getName());
        }
    }

    @Override
    protected void addListener() {
        mBtnNext.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The date is built from the adapter's year, month and day, with the month passed
                // straight to Calendar.set. Its millisecond time is what the detail fragment
                // receives.
                MyDate date = mDayAdapter.getItem(position);
                Calendar mDate = Calendar.getInstance();
                mDate.set(date.getYear(), date.getMonth(), date.getDate());
                if (mDayAdapter.isDayOfMonth(date)) {
                    // A day in the shown month with no entry in mMaps does nothing. While a load
                    // is running, mMaps is the empty map set in onPreExecute, so taps find
                    // nothing.
                    if (mMaps.containsKey(date.getDate())) {
                        List<Object> mEvent = mMaps.get(date.getDate());

                        ((CRMMainActivity) getActivity()).addFragment(CalendarDateDetailFragment.newInstance(mDate.getTimeInMillis(), mEvent), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                } else {
                    // A day of a neighbouring month: switch to that month
                    if (position < mDayAdapter.getCount() / 2) {
                        mBtnPrevious.performClick();
                    } else {
                        mBtnNext.performClick();
                    }
                }
            }
        });

        getView().findViewById(R.id.layout_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogChooseCategory();
            }
        });
    }

    /**
     * The dialog lists category names in the same order as mCategories, so the tapped index
     * `which` maps straight back to a category. Picking one updates the label and reloads events
     * for it.
     */
    private void showDialogChooseCategory() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mCategories.size(); i++) {
            arrayAdapter.add(mCategories.get(i).getName());
        }
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedCategory = mCategories.get(which);
                mTvCategory.setText(mSelectedCategory.getName());
                dialog.dismiss();
                loadData();
            }
        });
        builderSingle.show();
    }

    /**
     * Formats the shown month as the French month name and year, then uppercases it with French
     * rules, for example "JANVIER" followed by the year.
     */
    private void setTime() {
        DateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.FRENCH);
        String dateTime = sdf.format(mCalendar.getTime());
        mTvMonth.setText(dateTime.toUpperCase(Locale.FRENCH));
    }

    /**
     * Scrolls the page back to the top, then queries events for the selected category limited to
     * the codes "COL" and "MC2". With no category selected, nothing is queried and the grid keeps
     * its current contents.
     */
    @Override
    public void loadData() {
        getView().findViewById(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0);
        if (mSelectedCategory != null) {
            mEvents = EventTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByCategoryId(mSelectedCategory.getId(), new String[]{"COL", "MC2"});
            loadCalendar();
        }
    }

    /**
     * Until loadData has fetched events, month buttons only change the label. Each call starts a
     * new task, and the last task to finish sets the adapter.
     */
    private void loadCalendar() {
        if (mEvents == null) {
            return;
        }
        mTask = new TaskGetData(mEvents);
        mTask.execute();
    }

    /**
     * Runs on a background thread and fills the given day map through put for the given month, so
     * a month change or a newer load on the main thread does not mix into them.
     */
    private LinkedHashMap<Integer, Boolean> getData(List<Event> events, Calendar calendar, LinkedHashMap<Integer, List<Object>> maps) {
        LinkedHashMap<Integer, Boolean> mEventDays = new LinkedHashMap<Integer, Boolean>();
        // Only events whose start falls in the shown month and year are placed. The walk then
        // steps one day at a time from the start time to the end time, and keeps only days still
        // inside the shown month.
        for (Event event : events) {
            Calendar mBegin = Calendar.getInstance();
            mBegin.clear();
            mBegin.setTimeInMillis(event.getBeginDate());
            Calendar mEnd = Calendar.getInstance();
            mEnd.clear();
            mEnd.setTimeInMillis(event.getEndDate());
            if (mBegin.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && mBegin.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                while (mBegin.getTimeInMillis() <= mEnd.getTimeInMillis()) {
                    if ((mBegin.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && mBegin.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))) {
                        put(maps, mBegin.get(Calendar.DAY_OF_MONTH), event);
                        mEventDays.put(mBegin.get(Calendar.DAY_OF_MONTH), true);
                    }
                    mBegin.add(Calendar.DAY_OF_MONTH, 1);
                }
                // This catches the last day when the end's time of day is earlier than the
                // start's. Take an event from the 5th at 10:00 to the 6th at 09:00. The loop adds
                // the 5th, then steps to the 6th at 10:00, which is past the end, so it stops.
                // This check sees that the day (6) matches the end and adds the 6th if it is still
                // in the shown month.
                if (mBegin.get(Calendar.DAY_OF_MONTH) == mEnd.get(Calendar.DAY_OF_MONTH) && mBegin.getTimeInMillis() > mEnd.getTimeInMillis()) {
                    if (mBegin.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && mBegin.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                        put(maps, mBegin.get(Calendar.DAY_OF_MONTH), event);
                        mEventDays.put(mBegin.get(Calendar.DAY_OF_MONTH), true);
                    }
                }
            }
        }
        return mEventDays;
    }

    /**
     * Creates the day's list on first use, then appends. An event spanning several days is added
     * once to each day's list.
     */
    public void put(LinkedHashMap<Integer, List<Object>> maps, int key, Object object) {
        if (!maps.containsKey(key)) {
            maps.put(key, new ArrayList<Object>());
        }
        maps.get(key).add(object);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Calendar.add rolls the year as needed, so moving forward from December lands on
            // January of the next year. The events fetched for the category are reused without a
            // new query.
            mCalendar.add(Calendar.MONTH, 1);
            setTime();
            loadCalendar();
        } else if (v.getId() == R.id.btn_previous) {
            mCalendar.add(Calendar.MONTH, -1);
            setTime();
            loadCalendar();
        }
    }

    private class TaskGetData extends AsyncTask<Void, Void, LinkedHashMap<Integer, Boolean>> {
        /**
         * This is the same list instance as mEvents when the task is created.
         */
        List<Event> events;
        // The month and the day map of this load, so a month tapped meanwhile or a newer load does
        // not change or fill them.
        Calendar calendar = (Calendar) mCalendar.clone();
        LinkedHashMap<Integer, List<Object>> maps = new LinkedHashMap<Integer, List<Object>>();

        public TaskGetData(List<Event> events) {
            this.events = events;
        }

        @Override
        protected LinkedHashMap<Integer, Boolean> doInBackground(Void... params) {
            return getData(events, calendar, maps);
        }

        @Override
        protected void onPostExecute(LinkedHashMap<Integer, Boolean> result) {
            // Skip adapter rebuild when the fragment is detached; the adapter reads mMaps, which
            // now holds this run's data.
            if (result != null && getActivity() != null) {
                mMaps = maps;
                // The month passed is Calendar's zero-based value from this task's copied month,
                // so the grid matches the map built for that month. The category's AM/PM flag is
                // passed to the adapter.
                mDayAdapter = new TaskCalendarAdapter(getActivity(), calendar.get(Calendar.MONTH) + 0, calendar.get(Calendar.YEAR), mMaps, mSelectedCategory.isAMPM());
                mGridView.setAdapter(mDayAdapter);
            }
            // Scrolling is wrapped so that a view gone by the time the task finishes does not
            // throw. The progress bar is hidden in every case.
            try {
                getView().findViewById(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0);
            } catch (NullPointerException e) {
            }
            mProgressBar.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            // Clears the map the grid taps read, so a tap during the load does not open events
            // from the previous month or category.
            mMaps = new LinkedHashMap<Integer, List<Object>>();
            super.onPreExecute();
        }
    }
}
