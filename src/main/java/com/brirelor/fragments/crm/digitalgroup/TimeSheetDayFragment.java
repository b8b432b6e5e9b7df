/*
 * Lists the saved time sheet entries of one day, filtered by optional project, category and group,
 * and shows their summed duration as hours and minutes. The factory fills fields directly;
 * initComponents reads the day's rows from the local table, sums them and binds them to a list.
 * Tapping an entry either opens its detail page at once or, when online and the entry has positive
 * form and time ids, first runs a load task whose callbacks here show the loading dialog and then
 * open the detail page or report a network error.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMTimeSheetAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.controls.ws.crm.LoadTimeSheetResponseTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.TimeSheet;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TimeSheetDayFragment extends BaseFragment
        implements View.OnClickListener, ApiListener {

    RecyclerView mList;
    SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.FRENCH);
    CRMTimeSheetAdapter mAdapter;
    private ArrayList<TimeSheet> mData;
    private TextView mTvTime;
    private TextView mTvDate;
    private Calendar mCalendar = Calendar.getInstance();
    private LoadingDialog mDialog;
    DigitalGroup mGroup;
    TimeSheet mSelectingItem;
    private DigitalGroup mSelectedGroup;
    private Project mSelectedProject;
    private ThemeCategory mSelectedCategory;

    /**
     * Values are kept only in fields, with no argument bundle; the calendar is reset to
     * timeInMillis, so the page shows that day.
     */
    public static TimeSheetDayFragment newInstance(DigitalGroup group, long timeInMillis
            , Project project, ThemeCategory category, DigitalGroup selectedGroup) {
        TimeSheetDayFragment fragment = new TimeSheetDayFragment();
        fragment.mGroup = group;
        fragment.mCalendar = Calendar.getInstance();
        fragment.mCalendar.setTimeInMillis(timeInMillis);
        fragment.mCalendar.setTimeInMillis(timeInMillis);
        fragment.mSelectedProject = project;
        fragment.mSelectedCategory = category;
        fragment.mSelectedGroup = selectedGroup;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_digital_group_timesheet_day, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    protected void initComponents() {

        //Set Action Bar
        ((CRMMainActivity) getActivity()).showCRMActionTimeSheet(null, mCalendar.getTimeInMillis());

        mDialog = new LoadingDialog(getActivity());
        // Not cancelable, so the dialog stays up until a task callback dismisses it.
        mDialog.setCancelable(false);

        // Calendar.MONTH is zero-based, so January is passed as 0; each missing filter is passed
        // as 0.
        mData = TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).
                getByDate(mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.MONTH)
                        , mCalendar.get(Calendar.YEAR)
                        , (mSelectedProject == null ? 0 : mSelectedProject.getId())
                        , (mSelectedCategory == null ? 0 : mSelectedCategory.getID())
                        , (mSelectedGroup == null ? 0 : mSelectedGroup.getId()));

        mTvDate = (TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_date);
        mTvTime = (TextView) getView().findViewById(R.id.tv_time);
        mTvDate.setText(mDateFormatter.format(mCalendar.getTime()));

        // Durations are summed as hours in a float; with no rows the total is 0 and the label
        // shows 0 with the hour suffix only.
        float duration = 0;
        for (TimeSheet item : mData) {
            duration += item.getDuration();
        }

        // Whole hours come from the total rounded to minutes. For example, 2.75 gives "2" plus the hour label, and
        // the minute part 45 is added below.
        String tvTime = (Math.round(duration * 60.0F) / 60) + TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "h").getValue();
        int timeMinute;
        // Minutes are appended only when nonzero, so a total of exactly 3.0 shows just the hour
        // part.
        if ((timeMinute = getMinute(duration)) > 0) {
            tvTime += Configs.TIME_FORMATTER.format(timeMinute);
        }
        mTvTime.setText(tvTime);

        mList = (RecyclerView) getView().findViewById(R.id.list_timesheet);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(llm);
        // The adapter gets the same list that was summed above, so the total matches the rows
        // shown.
        mAdapter = new CRMTimeSheetAdapter(mData, new CRMTimeSheetAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<TimeSheet> datas, TimeSheet item, int pos) {
                // Kept in a field because onConnectionSuccess opens the detail page for it after
                // the task finishes.
                mSelectingItem = item;
                // Offline, or with a form or time id of 0 or less, the entry opens without a
                // server call.
                if (Utils.isNetworkConnected(getActivity()) && item.getFormId() > 0 && item.getTimeId() > 0) {
                    new LoadTimeSheetResponseTask(getActivity(), TimeSheetDayFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mSelectingItem).execute();
                } else {
                    ((CRMMainActivity) getActivity()).addFragment(
                            TimeSheetDetailFragment.newInstance(mGroup, item)
                            , R.id.frame_main
                            , R.anim.trans_right_to_left_in
                            , R.anim.trans_right_to_left_out
                            , R.anim.trans_left_to_right_in
                            , R.anim.trans_left_to_right_out);
                }
            }

            @Override
            public void onEdit(ArrayList<TimeSheet> datas, TimeSheet item, int pos) {
                // Only entries with a negative time id open the edit page; taps on others do
                // nothing.
                if (item.getTimeId() < 0) {
                    ((CRMMainActivity) getActivity()).addFragment(
                            AddTimeSheetFragment.newInstance(mGroup, item)
                            , R.id.frame_main
                            , R.anim.trans_right_to_left_in
                            , R.anim.trans_right_to_left_out
                            , R.anim.trans_left_to_right_in
                            , R.anim.trans_left_to_right_out);
                }
            }
        });
        mList.setAdapter(mAdapter);
        ((TextView) getView().findViewById(R.id.tv_time_header)).setText(
                TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                        .getTranslation("time_saved", "Time").getValue());
    }

    /**
     * Rounds to whole minutes before taking the remainder, so 1.999 hours gives round(119.94) =
     * 120, remainder 0, and the label shows 2 hours with no minutes.
     */
    public int getMinute(float d) {
        return Math.round(d * 60.0F) % 60;
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    /**
     * The result object is not used; the detail page is built from mSelectingItem, the entry
     * tapped last.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();
        ((CRMMainActivity) getActivity()).addFragment(
                TimeSheetDetailFragment.newInstance(mGroup, mSelectingItem)
                , R.id.frame_main
                , R.anim.trans_right_to_left_in
                , R.anim.trans_right_to_left_out
                , R.anim.trans_left_to_right_in
                , R.anim.trans_left_to_right_out);
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // The dialog is closed before the error is shown, and no detail page opens.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
