/*
 * Shows a month grid of one digital group's events for a chosen category, with buttons and
 * out-of-month cells to change month and a dialog to switch category. loadData reads the
 * category's events from the event table, and loadCalendar passes them to a background task. That
 * task groups them by day of month for the month held in mCalendar. When the task finishes on the
 * UI thread, its map replaces mMaps and a new day adapter is set on the grid. Tapping a day that
 * has entries opens a detail fragment with that day's list. mCalendar is shared by the month
 * buttons, the title and the task.
 */
package com.brirelor.fragments.crm.digitalgroup;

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
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Event;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Events of the selected category, replaced by each loadData and handed to each new task.
     */
    private List<Event> mEvents;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private TextView mBtnPrevious;
    private TextView mBtnNext;
    private TextView mTvMonth;
    /**
     * Month shown in the grid. Only its month and year fields are compared, and the buttons move
     * it one month at a time.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private TaskCalendarAdapter mDayAdapter;
    /**
     * Maps a day of the month to the events on that day, for the month last built. It stays null
     * until the first task finishes, and the grid click handler reads it.
     */
    private LinkedHashMap<Integer, List<Object>> mMaps = null;

    DigitalGroup mData;
    /**
     * The running or last started task, kept so that a new load can cancel it.
     */
    private TaskGetData mTask;

    public static CalendarFragment newInstance(DigitalGroup group) {
        CalendarFragment f = new CalendarFragment();
        f.mData = group;
        return f;
    }

    private List<EventCategory> mCategories;
    private TextView mTvCategory;
    private EventCategory mSelectedCategory;

    /**
     * Can be called before the view exists; initComponents then shows the name later. category
     * must not be null once the label exists.
     */
    public void setSelectedCategory(EventCategory category) {
        mSelectedCategory = category;
        if (mTvCategory != null) {
            mTvCategory.setText(mSelectedCategory.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_crm_digital_group_event, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void initComponents() {
        // Only when not nested in another fragment does it set the activity title and, if both
        // config flags are on, show the commercial action. The activity must be a CRMMainActivity.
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

        // Categories are loaded once per instance. The first one becomes the selection only if
        // setSelectedCategory chose none, and an empty table leaves the selection null.
        if (mCategories == null) {
            mCategories = EventCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
            if (mCategories.size() > 0 && mSelectedCategory == null) {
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

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyDate day = mDayAdapter.getItem(position);
                Calendar c = Calendar.getInstance();
                // Only year, month and date are set, so the time of day stays at the current time.
                // The resulting millis go to the detail fragment.
                c.set(day.getYear(), day.getMonth(), day.getDate());
                // A cell of the shown month opens details only if mMaps has entries for that day.
                if (mDayAdapter.isDayOfMonth(day)) {
                    if (mMaps.containsKey(day.getDate())) {
                        List<Object> listSuivi = mMaps.get(day.getDate());
                        ((CRMMainActivity) getActivity()).addFragment(CalendarDateDetailFragment.newInstance(c.getTimeInMillis(), listSuivi),
                                R.id.frame_main,
                                R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in,
                                R.anim.trans_left_to_right_out);
                    }
                } else {
                    // Cells outside the month belong to neighbouring months. A cell in the first
                    // half of the grid goes back one month and one in the second half goes
                    // forward. For example, with 42 cells, positions 0 to 20 go back.
                    if (position < mDayAdapter.getCount() / 2) {
                        // sub month
                        mBtnPrevious.performClick();
                    } else {
                        // add month
                        mBtnNext.performClick();
                    }
                }

            }
        });

        getView().findViewById(R.id.layout_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogChooseCategory();
            }
        });
    }

    private void showDialogChooseCategory() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // Dialog rows follow the order of mCategories, so the clicked index i maps straight back
        // to a category.
        for (int i = 0; i < mCategories.size(); i++) {
            adapter.add(mCategories.get(i).getName());
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mSelectedCategory = mCategories.get(i);
                mTvCategory.setText(mSelectedCategory.getName());
                dialogInterface.dismiss();
                // Reloads events for the new category and rebuilds the grid for the same month.
                CalendarFragment.this.loadData();
            }
        });
        builder.show();
    }

    private void setTime() {
        // The title is the French month name and four-digit year, shown in upper case.
        String year = new SimpleDateFormat("MMMM yyyy", Locale.FRENCH).format(mCalendar.getTime());
        mTvMonth.setText(year.toUpperCase(Locale.FRENCH));
    }

    @Override
    public void loadData() {
        // Scrolls back to the top when the view exists, as on a category change.
        if (getView() != null) {
            getView().findViewById(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0);
        }
        // With no category the event list becomes empty, and the grid is not rebuilt.
        if (mSelectedCategory != null) {
            mEvents = EventTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByCategoryId(mData.getId(), mSelectedCategory.getId());
            loadCalendar();
        } else {
            mEvents = new ArrayList<>();
        }
    }


    private void loadCalendar() {
        if (mSelectedCategory == null) return;
        // cancel(true) stops the older task's onPostExecute from running, so a stale month cannot
        // replace the new one.
        if (mTask != null) {
            mTask.cancel(true);
        }
        // The task keeps the current mEvents list. A later loadData assigns a new list and leaves
        // this one untouched.
        mTask = new TaskGetData(mEvents);
        mTask.execute();
    }

    /**
     * For each event that begins in the displayed month, walks day by day from its begin time to
     * its end time. Every day still inside that month is recorded in maps and in the returned map.
     * Events that begin in another month are skipped. Days past the month's end are walked but not
     * recorded. For example, an event running from the 28th into the next month, in a 30-day
     * month, records 28, 29 and 30.
     */
    private LinkedHashMap<Integer, Boolean> getData(List<Event> lDays, LinkedHashMap<Integer, List<Object>> maps) {
        LinkedHashMap<Integer, Boolean> checkedDays = new LinkedHashMap<>();
        for (Event day : lDays) {
            Calendar cBegin = Calendar.getInstance();
            cBegin.clear();
            cBegin.setTimeInMillis(day.getBeginDate());
            Calendar cEnd = Calendar.getInstance();
            cEnd.clear();
            cEnd.setTimeInMillis(day.getEndDate());
            if (cBegin.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                    && cBegin.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                while (cBegin.getTimeInMillis() <= cEnd.getTimeInMillis()) {
                    if (cBegin.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                            && cBegin.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                            ) {
                        // Fills the task's own map, so each month starts with no entries.
                        put(maps, cBegin.get(Calendar.DAY_OF_MONTH), day);
                        checkedDays.put(cBegin.get(Calendar.DAY_OF_MONTH), true);
                    }
                    // Each step keeps the begin time of day, so the loop ends once that time
                    // passes the end time.
                    cBegin.add(Calendar.DAY_OF_MONTH, 1);
                }
                // After the loop, if begin has passed end but lands on end's day within the
                // displayed month, that day is also recorded. For example, begin 10:00 on the 5th
                // and end 09:00 on the 6th: the loop records the 5th, cBegin becomes 10:00 on the
                // 6th, and this adds the 6th.
                if (cBegin.get(Calendar.DAY_OF_MONTH) == cEnd.get(Calendar.DAY_OF_MONTH)
                        && cBegin.getTimeInMillis() > cEnd.getTimeInMillis()
                        && cBegin.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                        && cBegin.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                    put(maps, cBegin.get(Calendar.DAY_OF_MONTH), day);
                    checkedDays.put(cBegin.get(Calendar.DAY_OF_MONTH), true);
                }
            }
        }
        // onPostExecute checks only that this map is non-null. The adapter gets the days through
        // maps.
        return checkedDays;

    }

    /**
     * Adds an entry to the list kept for the given day of the month.
     */
    public void put(LinkedHashMap<Integer, List<Object>> maps, int day, Object objects) {
        // Creates the day's list on first use, so events on one day keep the order in which they
        // were added.
        if (!maps.containsKey(day)) {
            maps.put(day, new ArrayList<>());
        }
        maps.get(day).add(objects);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // Calendar.add carries into the year, so December plus one month gives January of the
            // next year.
            mCalendar.add(Calendar.MONTH, 1);
            setTime();
            loadCalendar();
        } else if (v.getId() == R.id.btn_previous) {
            mCalendar.add(Calendar.MONTH, -1);
            setTime();
            loadCalendar();
        }
    }

    /**
     * Runs getData off the UI thread and swaps its map into the grid when done. mMaps and the
     * adapter change only in onPostExecute, on the UI thread.
     */
    private class TaskGetData extends AsyncTask<Void, Void, LinkedHashMap<Integer, Boolean>> {
        List<Event> events;
        LinkedHashMap<Integer, List<Object>> maps = new LinkedHashMap<>();

        public TaskGetData(List<Event> events) {
            this.events = events;
        }

        @Override
        protected LinkedHashMap<Integer, Boolean> doInBackground(Void... params) {
            return getData(events, maps);
        }

        @Override
        protected void onPostExecute(LinkedHashMap<Integer, Boolean> result) {
            // Skipped when the fragment is detached. mSelectedCategory must still be non-null here
            // for isAMPM.
            if (result != null && getActivity() != null) {
                mMaps = maps;
                mDayAdapter = new TaskCalendarAdapter(getActivity(), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR), mMaps, mSelectedCategory.isAMPM());
                mGridView.setAdapter(mDayAdapter);
            }
            // getView can be null by now. The exception is swallowed so that the progress bar is
            // still hidden.
            try {
                getView().findViewById(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0);
            } catch (NullPointerException e) {
            }
            mProgressBar.setVisibility(View.GONE);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work starts. onPostExecute hides the bar
            // again.
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }

}
