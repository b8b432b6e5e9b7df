/*
 * Shows on-call contacts grouped by category for a chosen date, with labels for the previous,
 * current and next week. Both the categories and the per-date contact ids come from local tables.
 * When the category table is empty, one download task is started. Its success callback rebuilds
 * the adapter from the refreshed tables and redraws the date. `mSelectedDate` is the shared state:
 * picking a date and pressing the week labels both read it.
 */
package com.brirelor.fragments.main;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.OnCallContactDetailActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.oncall.CategoryAdapter;
import com.brirelor.adapters.oncall.ContactAdapter;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.oncall.CategoryTableAdapter;
import com.brirelor.controls.db.oncall.ContactTableAdapter;
import com.brirelor.controls.db.oncall.ContactWeekTableAdapter;
import com.brirelor.controls.ws.place.LoadOnCallDataTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.oncall.Category;
import com.brirelor.utils.ConfigsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OnCallFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    TextView mTvCurrentDate, mTvPreviousWeek, mTvCurrentWeek, mTvNextWeek;
    RecyclerView mListContact;
    CategoryAdapter mAdapter;
    ContactAdapter.OnItemClickListener mOnItemClickListener;
    Calendar mSelectedDate;
    /**
     * The pattern gives a two-digit day and month, then a four-digit year, separated by slashes.
     */
    SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    LoadingDialog mLoadingDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oncall, container, false);
    }

    @Override
    protected void initComponents() {
        mTvCurrentDate = (TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_date);
        mTvPreviousWeek = (TextView) getView().findViewById(R.id.tv_previous_week);
        mTvCurrentWeek = (TextView) getView().findViewById(R.id.tv_current_week);
        mTvNextWeek = (TextView) getView().findViewById(R.id.tv_next_week);
        mListContact = (RecyclerView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mListContact.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Categories are read before the possible download, so on first run the adapter starts
        // empty; after a successful download the adapter is rebuilt from the filled tables.
        ArrayList<Category> listCategory = CategoryTableAdapter.getInstance(getActivity()).getAll();
        // The listener is kept in a field so the adapter can be rebuilt with it after a download.
        mOnItemClickListener = new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Contact contact) {
                Intent intent = new Intent(getActivity(), OnCallContactDetailActivity.class);
                intent.putExtra("title", ((BaseActivity)getActivity()).getNavTitle());
                intent.putExtra("contact", contact);
                startActivity(intent);
            }
        };
        mAdapter = new CategoryAdapter(mOnItemClickListener, listCategory);
        mListContact.setAdapter(mAdapter);
        mSelectedDate = Calendar.getInstance();
        // A Monday week start changes how `WEEK_OF_YEAR` is computed. This in turn decides which
        // week rows `loadData` and `onClick` read.
        mSelectedDate.setFirstDayOfWeek(Calendar.MONDAY);
        // `loadData` calls `mAdapter`, so it must run after the adapter is created above.
        loadData(mSelectedDate);
        mLoadingDialog = new LoadingDialog(getActivity());
        // The download runs only when no category is stored, using the "PlaceOnCallListId" config
        // or "0" when it is absent. Its callbacks use `mLoadingDialog`, so the dialog is created
        // first.
        if(CategoryTableAdapter.getInstance(getActivity()).getCount() == 0) {
            new LoadOnCallDataTask(getActivity(), this
                    , ConfigsDataHelper.getInstance(getActivity()).getConfig("PlaceOnCallListId", "0")).execute();
        }
    }

    @Override
    protected void addListener() {
        mTvCurrentDate.setOnClickListener(this);
        getView().findViewById(R.id.btn_calendar).setOnClickListener(this);
        getView().findViewById(R.id.btn_notify).setOnClickListener(this);
        mTvPreviousWeek.setOnClickListener(this);
        mTvCurrentWeek.setOnClickListener(this);
        mTvNextWeek.setOnClickListener(this);
    }

    public void loadData(Calendar calendar) {
        mTvCurrentDate.setText(mDateFormat.format(calendar.getTime()));
        // Neighbouring weeks are computed as `week - 1` and `week + 1` with no wrap. In week 1,
        // for example, the previous label asks for week 0.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        mTvPreviousWeek.setText(ContactWeekTableAdapter.getInstance(getActivity()).getTextForWeek(week - 1));
        mTvCurrentWeek.setText(ContactWeekTableAdapter.getInstance(getActivity()).getTextForWeek(week));
        mTvNextWeek.setText(ContactWeekTableAdapter.getInstance(getActivity()).getTextForWeek(week + 1));
        // A `TextView` must be selected before a marquee ellipsize can scroll.
        mTvPreviousWeek.setSelected(true);mTvCurrentWeek.setSelected(true);mTvNextWeek.setSelected(true);
        // The category adapter receives the ids of the contacts on duty on this exact date.
        mAdapter.setTodayContactIds(ContactTableAdapter.getInstance(getActivity()).getContactIds(calendar.getTime()));
    }

    private void onChangeDate() {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // `DatePicker` and `Calendar` both number months from 0, so the month passes
                // through unchanged. The time of day is kept from the current value.
                mSelectedDate.set(Calendar.YEAR, year);
                mSelectedDate.set(Calendar.MONTH, month);
                mSelectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                loadData(mSelectedDate);
            }
        }, mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        Contact contact = null;
        // The week is read once, up front, for the three week-label cases.
        int week = mSelectedDate.get(Calendar.WEEK_OF_YEAR);
        switch (view.getId()) {
            // The notify, date and calendar buttons leave `contact` null, so they never open the
            // detail screen.
            case R.id.btn_notify: ((DashboardFragmentActivity) getActivity()).showNotify(1); break;
            case com.sikiwis.CREPSReims.R.id.tv_date:
            case R.id.btn_calendar:
                onChangeDate();
                break;
            case R.id.tv_previous_week: contact = ContactWeekTableAdapter.getInstance(getActivity()).getContact(week - 1); break;
            case R.id.tv_current_week: contact = ContactWeekTableAdapter.getInstance(getActivity()).getContact(week); break;
            case R.id.tv_next_week: contact = ContactWeekTableAdapter.getInstance(getActivity()).getContact(week + 1); break;
        }
        if (contact != null) {
            Intent intent = new Intent(getActivity(), OnCallContactDetailActivity.class);
            intent.putExtra("title", ((BaseActivity)getActivity()).getNavTitle());
            intent.putExtra("contact", contact);
            startActivity(intent);
        }
    }

    @Override
    public void onConnectionOpen(BaseTask baseTask) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object result) {
        mLoadingDialog.dismiss();
        // The task result is not used. Instead, categories are read again from the table the task
        // filled, and `loadData` redraws the labels and today's contact ids.
        mAdapter = new CategoryAdapter(mOnItemClickListener, CategoryTableAdapter.getInstance(getActivity()).getAll());
        mListContact.setAdapter(mAdapter);
        loadData(mSelectedDate);
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception exception) {
        // On failure, the adapter keeps the categories read in `initComponents`, which is an empty
        // list when the table was empty.
        mLoadingDialog.dismiss();
        ((BaseActivity)getActivity()).showNetworkError();
    }
}
