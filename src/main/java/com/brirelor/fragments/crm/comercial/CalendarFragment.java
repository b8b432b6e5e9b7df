/*
 * Shows a month grid of the current CRM user's not-started tasks, grouped by day of month.
 * mCalendar holds the month shown. loadData reads the tasks from the task table, rebuilds mMaps
 * and hands it to a fresh TaskCalendarAdapter. The previous and next buttons shift the month by
 * one and reload. Tapping a cell of the shown month that holds tasks opens
 * CalendarDateDetailFragment with that day's list.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.TaskCalendarAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.MyDate;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar of the user's open commercial tasks; a day holding tasks opens their list.
 */
public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The month shown; only its MONTH and YEAR fields are read. It starts at the current month.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Maps a day of month (1 to 31) to that day's tasks, stored as Objects so the detail screen
     * can take the list directly. It is cleared and refilled on every load.
     */
    private final LinkedHashMap<Integer, List<Object>> mMaps = new LinkedHashMap<>();
    private GridView mGridView;
    private TextView mTvMonth;
    /**
     * Replaced on every load; the item click reads this field, so taps always resolve against the
     * grid now shown.
     */
    private TaskCalendarAdapter mDayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_crm_digital_group_event, container, false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_calendar", "Calendar").getValue());
        mGridView = (GridView) getView().findViewById(R.id.gr_calendar);
        mTvMonth = (TextView) getView().findViewById(R.id.tv_month);
        // The shared layout's category label and progress bar have no use on this screen.
        getView().findViewById(R.id.tv_category).setVisibility(View.GONE);
        getView().findViewById(com.sikiwis.CREPSReims.R.id.progressbar).setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void loadData() {
        // The heading is the French month name and year in capitals.
        mTvMonth.setText(new SimpleDateFormat("MMMM yyyy", Locale.FRENCH).format(mCalendar.getTime()).toUpperCase(Locale.FRENCH));
        // Tasks are grouped by the day of month of their action date, for the month shown only.
        mMaps.clear();
        // All of the user's not-started tasks are read on every load and then filtered here by
        // month.
        ArrayList<Task> tasks = TaskTableAdapter.getInstance(getActivity()).getNotStartedTask(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId());
        // One Calendar is reused to split each task's action date into its parts.
        Calendar day = Calendar.getInstance();
        for (Task task : tasks) {
            day.setTimeInMillis(task.getActionDate());
            // Both the month and the year are compared, so a task in the same month of another
            // year is left out.
            if (day.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) && day.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                int date = day.get(Calendar.DAY_OF_MONTH);
                if (!mMaps.containsKey(date)) {
                    mMaps.put(date, new ArrayList<>());
                }
                mMaps.get(date).add(task);
            }
        }
        mDayAdapter = new TaskCalendarAdapter(getActivity(), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR), mMaps, false);
        mGridView.setAdapter(mDayAdapter);
    }

    @Override
    protected void addListener() {
        getView().findViewById(R.id.btn_next).setOnClickListener(this);
        getView().findViewById(R.id.btn_previous).setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyDate date = mDayAdapter.getItem(position);
                // Cells the adapter reports as outside the shown month are ignored, and so are
                // days with no tasks.
                if (mDayAdapter.isDayOfMonth(date) && mMaps.containsKey(date.getDate())) {
                    Calendar c = Calendar.getInstance();
                    // set() keeps the current hour, minute and second, so the millis passed on
                    // fall somewhere within the chosen day.
                    c.set(date.getYear(), date.getMonth(), date.getDate());
                    ((CRMMainActivity) getActivity()).addFragment(CalendarDateDetailFragment.newInstance(c.getTimeInMillis(), mMaps.get(date.getDate())),
                            R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any tap other than next counts as previous. Calendar.add rolls the year, so January
        // minus one gives December of the year before.
        mCalendar.add(Calendar.MONTH, v.getId() == R.id.btn_next ? 1 : -1);
        loadData();
    }
}
