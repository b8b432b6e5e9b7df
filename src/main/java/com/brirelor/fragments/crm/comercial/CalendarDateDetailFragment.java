/*
 * Shows the date heading and the items of one calendar day, both handed over by the caller. No
 * data is loaded here. The list is exactly the items newInstance received, drawn vertically by
 * CRMCalendarDetailListAdapter in its HOUR mode.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMCalendarDetailListAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.Configs;

import java.util.Date;
import java.util.List;

/**
 * The tasks and events of one calendar day, by hour; the adapter opens an item's detail on a tap.
 */
public class CalendarDateDetailFragment extends BaseFragment {
    /**
     * Millis within the day shown; only its formatted date appears on screen.
     */
    private long mDate;
    /**
     * Mixed item types, passed untouched to the adapter, which decides how each one is drawn.
     */
    private List<Object> mItems;

    public static CalendarDateDetailFragment newInstance(long date, List<Object> items) {
        CalendarDateDetailFragment fragment = new CalendarDateDetailFragment();
        fragment.mDate = date;
        fragment.mItems = items;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_calendar_date_detail, container, false);
    }

    @Override
    protected void initComponents() {
        ((TextView) getView().findViewById(R.id.tv_date)).setText(Configs.DATE_FORMATTER.format(new Date(mDate)));
        RecyclerView list = (RecyclerView) getView().findViewById(R.id.list_items);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is built from mItems each time the components are set up.
        list.setAdapter(new CRMCalendarDetailListAdapter(getActivity(), mItems, CRMCalendarDetailListAdapter.Type.HOUR));
    }

    /**
     * No listener is bound here; item taps are left to the adapter.
     */
    @Override
    protected void addListener() {
    }
}
