/*
 * Shows the structure tree of one Ovourage and the bookings the adapter matches against a
 * date-time window and a filter type. loadData reads the level-1 structures, fills each one's
 * children recursively from the structure table, then passes the tree, the booking table's getAll
 * result, the window and the filter to the adapter. Each picker dialog and the filter dialog
 * updates the shared mBeginDate, mEndDate or mFilterType and calls the adapter's filter again.
 * loadData uses the views found in initComponents and the mData set by newInstance, so both must
 * be in place before it runs.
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
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMOvourageBookingAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.BookingTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BookingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hour and minute joined by a literal "h", so a time of 09:05 is shown as "09h05".
     */
    private final SimpleDateFormat mHourFormatter = new SimpleDateFormat("HH'h'mm", Locale.getDefault());
    /**
     * The Ovourage whose structures are listed; only newInstance sets it, and loadData reads its
     * id without a null check.
     */
    Ovourage mData;
    View mView;
    TextView mTvDateBegin;
    TextView mTvDateEnd;
    TextView mTvTimeBegin;
    TextView mTvTimeEnd;
    TextView mTvFilter;
    TextView mTvStructureDetail;
    RecyclerView mList;
    /**
     * Translated labels, indexed 0 for all, 1 for available and 2 for booking; showFilter and the
     * filter dialog both rely on this order.
     */
    String[] mFilters;
    Calendar mBeginDate = Calendar.getInstance();
    Calendar mEndDate;
    CRMOvourageBookingAdapter.FilterType mFilterType;
    CRMOvourageBookingAdapter mAdapter;
    View mLayoutContent;
    View mProgressBar;

    /**
     * The window starts as the current minute, for example 14:32:00.000 to 14:32:59.999. The
     * pickers later change only the date or the hour and minute, so the begin always stays at
     * :00.000 and the end at :59.999 of their chosen minutes.
     */
    public BookingFragment() {
        mBeginDate.set(Calendar.MILLISECOND, 0);
        mBeginDate.set(Calendar.SECOND, 0);
        mEndDate = Calendar.getInstance();
        mEndDate.setTimeInMillis(mBeginDate.getTimeInMillis());
        mEndDate.set(Calendar.MILLISECOND, 999);
        mEndDate.set(Calendar.SECOND, 59);
    }

    /**
     * The no-argument constructor is kept for the framework; this factory is the only place mData
     * is set.
     */
    public static BookingFragment newInstance(Ovourage data) {
        BookingFragment fragment = new BookingFragment();
        fragment.mData = data;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is reused on later calls, so the same view instance comes back when
        // the fragment's view is rebuilt.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_booking, container, false);
        return mView;
    }

    @Override
    protected void initComponents() {
        mTvDateBegin = (TextView) getView().findViewById(R.id.tv_date_begin);
        mTvTimeBegin = (TextView) getView().findViewById(R.id.tv_time_begin);
        mTvDateEnd = (TextView) getView().findViewById(R.id.tv_date_end);
        mTvTimeEnd = (TextView) getView().findViewById(R.id.tv_time_end);
        mTvFilter = (TextView) getView().findViewById(R.id.tv_filter);
        mTvStructureDetail = (TextView) getView().findViewById(R.id.tv_structure_detail);
        mList = (RecyclerView) mView.findViewById(com.sikiwis.CREPSReims.R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Lets the layout manager measure its children when the list wraps its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(linearLayoutManager);
        mProgressBar = getView().findViewById(com.sikiwis.CREPSReims.R.id.progressbar);
        mLayoutContent = getView().findViewById(R.id.layout_content);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // mFilterType is null only on the first load, so the labels and the ALL default are set
        // once and later loads keep the filter the user picked.
        if (mFilterType == null) {
            mFilters = new String[3];
            mFilters[0] = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("all_item", "all_item").getValue();
            mFilters[1] = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("available_item", "available_item").getValue();
            mFilters[2] = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("booking_item", "booking_item").getValue();
            mFilterType = CRMOvourageBookingAdapter.FilterType.ALL;
        }
        showFilter(mFilterType);
        mTvDateBegin.setText(Configs.DATE_FORMATTER.format(mBeginDate.getTime()));
        mTvDateEnd.setText(Configs.DATE_FORMATTER.format(mEndDate.getTime()));
        mTvTimeBegin.setText(mHourFormatter.format(mBeginDate.getTime()));
        mTvTimeEnd.setText(mHourFormatter.format(mEndDate.getTime()));
        // The adapter is created once with empty lists; setData below fills it on every load.
        if (mAdapter == null)
            mAdapter = new CRMOvourageBookingAdapter(new ArrayList<>(), new ArrayList<>(), false);
        mList.setAdapter(mAdapter);

        // Only level-1 structures are read here; loadChild attaches the deeper levels below each
        // one before the tree reaches the adapter.
        ArrayList<OvourageStructure> data = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageIdWithLevel(mData.getId(), 1L);
        for (OvourageStructure item : data) {
            loadChild(item);
        }

        // findViewById returns null when the layout has no such id, hence the checks before
        // switching from the progress bar to the content.
        if (mLayoutContent != null) mLayoutContent.setVisibility(View.VISIBLE);
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);

        // The detail TextView is handed to the adapter so the adapter can write into it directly.
        mAdapter.setData(data, BookingTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(), mBeginDate, mEndDate, mFilterType, mTvStructureDetail);
    }

    /**
     * Depth-first: the node is marked as opening, the rows whose parent is this node's id are
     * appended to its children, and then each child is expanded the same way. The recursion ends
     * at nodes whose query returns no rows.
     */
    private void loadChild(OvourageStructure parent) {
        parent.setOpening(true);
        ArrayList<OvourageStructure> data = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(parent.getOvourageId(), parent.getId());
        parent.getChildren().addAll(data);
        for (OvourageStructure child : parent.getChildren()) {
            loadChild(child);
        }
    }

    /**
     * Maps the filter type to its label index in mFilters; any value other than AVAILABLE or
     * UNAVAILABLE shows the "all" label.
     */
    private void showFilter(CRMOvourageBookingAdapter.FilterType type) {
        switch (type) {
            case AVAILABLE:
                mTvFilter.setText(mFilters[1]);
                break;
            case UNAVAILABLE:
                mTvFilter.setText(mFilters[2]);
                break;
            case ALL:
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
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id to the dialog for that field.
        switch (v.getId()) {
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
            case com.sikiwis.CREPSReims.R.id.layout_filter:
                showDialogChooseFilter();
                break;
        }
    }

    private void showDialogChooseFilter() {
        // The list items are mFilters, so the chosen index selects both the label and the type: 1
        // gives AVAILABLE, 2 gives UNAVAILABLE, and 0 or any other value gives ALL.
        new AlertDialog.Builder(getActivity()).setItems(mFilters, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTvFilter.setText(mFilters[which]);
                switch (which) {
                    case 1:
                        mFilterType = CRMOvourageBookingAdapter.FilterType.AVAILABLE;
                        break;
                    case 2:
                        mFilterType = CRMOvourageBookingAdapter.FilterType.UNAVAILABLE;
                        break;
                    case 0:
                    default:
                        mFilterType = CRMOvourageBookingAdapter.FilterType.ALL;
                        break;
                }
                mAdapter.filter(mBeginDate, mEndDate, mFilterType);
            }
        }).show();
    }

    private void showDialogChooseBeginDate() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // The check runs on a copy so that a rejected choice leaves mBeginDate untouched.
                // The time of day is kept, so with an end of 10 March 18:00, picking 11 March is
                // ignored and the dialog simply closes.
                Calendar bDate = Calendar.getInstance();
                bDate.setTimeInMillis(mBeginDate.getTimeInMillis());
                bDate.set(year, month, day);
                if (bDate.getTimeInMillis() > mEndDate.getTimeInMillis())
                    return;
                // Only year, month and day change; hour, minute and the zeroed seconds stay as
                // they were.
                mBeginDate.set(year, month, day);
                mTvDateBegin.setText(Configs.DATE_FORMATTER.format(mBeginDate.getTime()));
                mAdapter.filter(mBeginDate, mEndDate, mFilterType);
            }
        }, mBeginDate.get(Calendar.YEAR), mBeginDate.get(Calendar.MONTH), mBeginDate.get(Calendar.DATE)).show();
    }

    private void showDialogChooseEndDate() {
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // Mirror of the begin-date check: the copy keeps the end's time of day, and a date
                // that would put the end before the begin is ignored.
                Calendar eDate = Calendar.getInstance();
                eDate.setTimeInMillis(mEndDate.getTimeInMillis());
                eDate.set(year, month, day);
                if (eDate.getTimeInMillis() < mBeginDate.getTimeInMillis())
                    return;
                mEndDate.set(year, month, day);
                mTvDateEnd.setText(Configs.DATE_FORMATTER.format(mEndDate.getTime()));
                mAdapter.filter(mBeginDate, mEndDate, mFilterType);
            }
        }, mEndDate.get(Calendar.YEAR), mEndDate.get(Calendar.MONTH), mEndDate.get(Calendar.DATE)).show();
    }

    private void showDialogChooseTimeBegin() {
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Only the hour and minute change, on the begin's current date. With an end of
                // 12:30:59.999 on the same day, picking 13:00 gives 13:00:00.000, which is later
                // than the end, so nothing changes.
                Calendar bhDate = Calendar.getInstance();
                bhDate.setTimeInMillis(mBeginDate.getTimeInMillis());
                bhDate.set(Calendar.HOUR_OF_DAY, hour);
                bhDate.set(Calendar.MINUTE, minute);
                if (bhDate.getTimeInMillis() > mEndDate.getTimeInMillis())
                    return;
                mBeginDate.set(Calendar.HOUR_OF_DAY, hour);
                mBeginDate.set(Calendar.MINUTE, minute);
                mTvTimeBegin.setText(mHourFormatter.format(mBeginDate.getTime()));
                mAdapter.filter(mBeginDate, mEndDate, mFilterType);
            }
        }, mBeginDate.get(Calendar.HOUR_OF_DAY), mBeginDate.get(Calendar.MINUTE), true).show();
    }

    private void showDialogChooseTimeEnd() {
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // The copy keeps the end's :59.999, so choosing the same minute as the begin
                // passes the check: with a begin of 10:15:00.000, picking 10:15 gives
                // 10:15:59.999.
                Calendar bhDate = Calendar.getInstance();
                bhDate.setTimeInMillis(mEndDate.getTimeInMillis());
                bhDate.set(Calendar.HOUR_OF_DAY, hour);
                bhDate.set(Calendar.MINUTE, minute);
                if (bhDate.getTimeInMillis() < mBeginDate.getTimeInMillis())
                    return;
                mEndDate.set(Calendar.HOUR_OF_DAY, hour);
                mEndDate.set(Calendar.MINUTE, minute);
                mTvTimeEnd.setText(mHourFormatter.format(mEndDate.getTime()));
                mAdapter.filter(mBeginDate, mEndDate, mFilterType);
            }
        }, mEndDate.get(Calendar.HOUR_OF_DAY), mEndDate.get(Calendar.MINUTE), true).show();
    }

    /**
     * Each child is copied through the OvourageStructure copy constructor before it is added, and
     * the same parent is returned for chaining.
     */
    OvourageStructure addChildToStructure(OvourageStructure parent, ArrayList<OvourageStructure> dataChild) {
        //remove current children if they exist
        parent.getChildren().clear();
        //add new list children of parent
        for (OvourageStructure child : dataChild)
            parent.getChildren().add(new OvourageStructure(child));
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
