/*
 * Books structures of one Ovourage item for a chosen time window. loadData sets up the filter
 * labels and a default window the first time it runs. It then builds the structure tree from the
 * local table and hands it to the adapter along with every stored booking. Each date or time
 * dialog tries the new value on a copy and applies it only if begin still does not exceed end,
 * then re-filters the adapter. Save sends the window in milliseconds and the selected structures
 * with AddBookingsTask. On success the screen closes; on failure it shows a network error.
 */
package com.brirelor.fragments.crm.ovourage;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMOvourageBookingAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.BookingTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.ws.crm.AddBookingsTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddBookingFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    Ovourage mData;
    /**
     * The inflated view is kept, so onCreateView inflates the layout only once per fragment
     * instance and later calls return the same view.
     */
    View mView;
    TextView mTvFilter, mTvDateBegin, mTvDateEnd, mTvTimeBegin, mTvTimeEnd, mTvStructureDetail;
    Button mBtnSave;
    CRMOvourageBookingAdapter mAdapter;
    RecyclerView mList;
    LoadingDialog mDialog;

    /**
     * The booking window. Every dialog keeps begin at or before end, and all of them change these
     * same objects in place, which the adapter also receives.
     */
    Calendar mBeginDate, mEndDate;
    /**
     * Label order matches the filter types: index 0 is ALL, 1 is AVAILABLE and 2 is UNAVAILABLE.
     * Both showFilter and showDialogChooseFilter rely on this order.
     */
    String[] mFilters;
    CRMOvourageBookingAdapter.FilterType mFilterType;

    /**
     * Renders times with a literal "h", so 14:05 shows as "14h05".
     */
    private final SimpleDateFormat mHourFormatter = new SimpleDateFormat("HH'h'mm", Locale.getDefault());


    public static AddBookingFragment newInstance(Ovourage mData) {
        AddBookingFragment fragment = new AddBookingFragment();
        fragment.mData = mData;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_booking, container, false);
        return mView;
    }



    @Override
    protected void initComponents() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mTvDateBegin = (TextView) getView().findViewById(R.id.tv_date_begin);
        mTvTimeBegin = (TextView) getView().findViewById(R.id.tv_time_begin);
        mTvDateEnd = (TextView) getView().findViewById(R.id.tv_date_end);
        mTvTimeEnd = (TextView) getView().findViewById(R.id.tv_time_end);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mTvStructureDetail = (TextView) getView().findViewById(R.id.tv_structure_detail);
        mTvFilter = (TextView) getView().findViewById(R.id.tv_filter);
        mList = (RecyclerView) mView.findViewById(com.sikiwis.CREPSReims.R.id.list);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the list size itself from its content, as a LinearLayoutManager does
        // when auto-measure is on.
        layoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(layoutManager);
        mBtnSave.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("reserver", "reserver").getValue());
        mBtnSave.setVisibility(View.VISIBLE);

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // Labels and the filter are set only on the first run, so a later loadData keeps the
        // filter the user picked.
        if (mFilterType == null) {
            mFilters = new String[3];
            mFilters[0] = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("all_item", "all_item").getValue();
            mFilters[1] = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("available_item", "available_item").getValue();
            mFilters[2] = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("booking_item", "booking_item").getValue();

            mFilterType = CRMOvourageBookingAdapter.FilterType.ALL;
        }
        // The default window is the current minute on both ends. For example, at 10:42:17.350
        // begin becomes 10:42:00.000 and end becomes 10:42:59.999 on the same day. The window is
        // built only once, so later calls keep the user's dates.
        if (mBeginDate == null) {
            mBeginDate = Calendar.getInstance();
            mBeginDate.set(Calendar.MILLISECOND, 0);
            mBeginDate.set(Calendar.SECOND, 0);
            mEndDate = Calendar.getInstance();
            mEndDate.setTimeInMillis(mBeginDate.getTimeInMillis());
            mEndDate.set(Calendar.MILLISECOND, 999);
            mEndDate.set(Calendar.SECOND, 59);
        }
        showFilter(mFilterType);
        mTvDateBegin.setText(Configs.DATE_FORMATTER.format(mBeginDate.getTime()));
        mTvDateEnd.setText(Configs.DATE_FORMATTER.format(mEndDate.getTime()));
        mTvTimeBegin.setText(mHourFormatter.format(mBeginDate.getTime()));
        mTvTimeEnd.setText(mHourFormatter.format(mEndDate.getTime()));

        // The adapter is created once and reused, and setData below replaces its content.
        if (mAdapter == null)
            mAdapter = new CRMOvourageBookingAdapter(new ArrayList<>(), new ArrayList<>(), true);
        mList.setAdapter(mAdapter);
        // These structures form the top of the tree; loadChild fills in every level below them
        // before the adapter gets the list.
        ArrayList<OvourageStructure> structures = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageIdWithLevel(mData.getId(), 1L);
        for (OvourageStructure structure : structures) {
            loadChild(structure);
        }
        // The adapter gets the tree, all stored bookings, the window, the filter and the detail
        // TextView.
        mAdapter.setData(structures, BookingTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(), mBeginDate, mEndDate, mFilterType, mTvStructureDetail);
    }

    /**
     * Marks the node as open and appends the children read for its Ovourage id and its own id. It
     * then recurses into each child, so the tree is built depth-first. Children are appended, and
     * nothing here clears the list first.
     */
    private void loadChild(OvourageStructure parent) {
        parent.setOpening(true);
        parent.getChildren().addAll(OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(parent.getOvourageId(), parent.getId()));
        for (OvourageStructure ovourageStructure : parent.getChildren()) {
            loadChild(ovourageStructure);
        }
    }

    /**
     * Any type other than AVAILABLE or UNAVAILABLE, including ALL, shows the first label.
     */
    private void showFilter(CRMOvourageBookingAdapter.FilterType type) {
        switch (type) {
            case AVAILABLE:
                mTvFilter.setText(mFilters[1]);
                break;
            case UNAVAILABLE:
                mTvFilter.setText(mFilters[2]);
                break;
            default:
                mTvFilter.setText(mFilters[0]);
                break;
        }
    }

    @Override
    protected void addListener() {
        getView().findViewById(com.sikiwis.CREPSReims.R.id.layout_filter).setOnClickListener(this);
        getView().findViewById(R.id.layout_date_begin).setOnClickListener(this);
        getView().findViewById(R.id.layout_date_end).setOnClickListener(this);
        getView().findViewById(R.id.layout_time_begin).setOnClickListener(this);
        getView().findViewById(R.id.layout_time_end).setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.sikiwis.CREPSReims.R.id.layout_filter:
                showDialogChooseFilter();
                break;
            case R.id.layout_date_begin:
                showDialogChooseBeginDate();
                break;
            case R.id.layout_date_end:
                showDialogChooseEndDate();
                break;
            case R.id.layout_time_begin:
                showDialogChooseTimeBegin();
                break;
            case R.id.layout_time_end:
                showDialogChooseTimeEnd();
                break;
            case R.id.btn_save:
                // With nothing selected the click does nothing and no request is sent. Otherwise
                // the window goes out as epoch milliseconds.
                if (mAdapter.getSelectedStrucures().size() > 0) {
                    new AddBookingsTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
                            mBeginDate.getTimeInMillis(),
                            mEndDate.getTimeInMillis(),
                            mAdapter.getSelectedStrucures())
                            .execute();
                }
                break;
        }
    }

    private void showDialogChooseFilter() {
        new AlertDialog.Builder(getActivity())
                .setItems(mFilters, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTvFilter.setText(mFilters[which]);
                        // The picked index maps back to a filter type in the same order as
                        // mFilters. The adapter is then re-filtered over the current window.
                        switch (which) {
                            case 1:
                                mFilterType = CRMOvourageBookingAdapter.FilterType.AVAILABLE;
                                break;
                            case 2:
                                mFilterType = CRMOvourageBookingAdapter.FilterType.UNAVAILABLE;
                                break;
                            default:
                                mFilterType = CRMOvourageBookingAdapter.FilterType.ALL;
                                break;
                        }
                        mAdapter.filter(mBeginDate, mEndDate, mFilterType);
                    }
                })
                .show();
    }

    private void showDialogChooseBeginDate() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The new day is tried on a copy of begin that keeps its time of day. For example,
                // with begin on March 10 at 09:00 and end on March 10 at 18:00, picking March 11
                // gives March 11 at 09:00, which is after end, so the pick is dropped without any
                // message.
                Calendar begin = Calendar.getInstance();
                begin.setTimeInMillis(mBeginDate.getTimeInMillis());
                begin.set(year, monthOfYear, dayOfMonth);
                if (begin.getTimeInMillis() <= mEndDate.getTimeInMillis()) {
                    mBeginDate.set(year, monthOfYear, dayOfMonth);
                    mTvDateBegin.setText(Configs.DATE_FORMATTER.format(mBeginDate.getTime()));
                    mAdapter.filter(mBeginDate, mEndDate, mFilterType);
                }
            }
        }, mBeginDate.get(Calendar.YEAR), mBeginDate.get(Calendar.MONTH), mBeginDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showDialogChooseEndDate() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // This mirrors the begin-date check. The picked day is tried on a copy of end and
                // applied only if the result is not earlier than begin.
                Calendar begin = Calendar.getInstance();
                begin.setTimeInMillis(mEndDate.getTimeInMillis());
                begin.set(year, monthOfYear, dayOfMonth);
                if (begin.getTimeInMillis() >= mBeginDate.getTimeInMillis()) {
                    mEndDate.set(year, monthOfYear, dayOfMonth);
                    mTvDateEnd.setText(Configs.DATE_FORMATTER.format(mEndDate.getTime()));
                    mAdapter.filter(mBeginDate, mEndDate, mFilterType);
                }
            }
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showDialogChooseTimeBegin() {
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute change on the copy. For example, with begin at 10:00
                // and end at 12:00 on the same day, picking 13:00 for begin exceeds end and is
                // ignored. The seconds keep their value, 0 from the default window.
                Calendar begin = Calendar.getInstance();
                begin.setTimeInMillis(mBeginDate.getTimeInMillis());
                begin.set(Calendar.HOUR_OF_DAY, hourOfDay);
                begin.set(Calendar.MINUTE, minute);
                if (begin.getTimeInMillis() <= mEndDate.getTimeInMillis()) {
                    mBeginDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mBeginDate.set(Calendar.MINUTE, minute);
                    mTvTimeBegin.setText(mHourFormatter.format(mBeginDate.getTime()));
                    mAdapter.filter(mBeginDate, mEndDate, mFilterType);
                }
            }
        }, mBeginDate.get(Calendar.HOUR_OF_DAY), mBeginDate.get(Calendar.MINUTE), true).show();
    }

    private void showDialogChooseTimeEnd() {
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // With end at 12:00 and begin at 10:00, picking 09:30 for end falls before begin
                // and is ignored. Otherwise end keeps its 59.999 seconds, so the chosen minute
                // stays fully covered.
                Calendar begin = Calendar.getInstance();
                begin.setTimeInMillis(mEndDate.getTimeInMillis());
                begin.set(Calendar.HOUR_OF_DAY, hourOfDay);
                begin.set(Calendar.MINUTE, minute);
                if (begin.getTimeInMillis() >= mBeginDate.getTimeInMillis()) {
                    mEndDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mEndDate.set(Calendar.MINUTE, minute);
                    mTvTimeEnd.setText(mHourFormatter.format(mEndDate.getTime()));
                    mAdapter.filter(mBeginDate, mEndDate, mFilterType);
                }
            }
        }, mEndDate.get(Calendar.HOUR_OF_DAY), mEndDate.get(Calendar.MINUTE), true).show();
    }

    /**
     * Replaces the parent's children with a new OvourageStructure built from each given entry, in
     * list order, and returns the same parent object.
     */
    OvourageStructure addChildToStructure(OvourageStructure parent, ArrayList<OvourageStructure> ovourageStructures) {
        parent.getChildren().clear();

        for (OvourageStructure ovourageStructure : ovourageStructures) {
            parent.getChildren().add(new OvourageStructure(ovourageStructure));
        }

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    /**
     * Any success closes the screen; the result object is not read.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();
        getActivity().onBackPressed();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
