/*
 * Shows an ovourage's zone screen as three collapsible sections: "ZO" requests, the ovourage's
 * zones, and saved "ZO" documents. loadData fills each list from the local tables and shows a
 * count badge beside each non-empty section. It also computes a notify count for each zone from
 * its documents' end dates. Tapping an item pushes the matching fragment (request detail, zone
 * detail or document form) into the main frame with slide animations. Tapping a section header
 * toggles that section's list.
 */
package com.brirelor.fragments.crm.ovourage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageDocAdapter2;
import com.brirelor.adapters.crm.CRMOvourageRequestAdapter;
import com.brirelor.adapters.crm.CRMOvourageZoneAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageDoc;
import com.brirelor.objects.crm.OvourageRequest;
import com.brirelor.objects.crm.OvourageZone;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Calendar;
import java.util.List;

public class ZonesFragment extends BaseFragment implements View.OnClickListener {
    View mView;
    Ovourage mData;
    RecyclerView mListRequest;
    RecyclerView mListHotSpots;
    RecyclerView mListNotSend;
    TextView mTvRequestCount;
    TextView mTvHotSpotsCount;
    TextView mTvNotSendCount;

    /**
     * The ovourage is set directly on a field, not passed in an arguments bundle.
     */
    public static ZonesFragment newInstance(Ovourage ovourage) {
        ZonesFragment fragment = new ZonesFragment();
        fragment.mData = ovourage;
        return fragment;
    }

    @Override
    protected void initComponents() {
        mListRequest = (RecyclerView) mView.findViewById(R.id.list_request);
        mListHotSpots = (RecyclerView) mView.findViewById(R.id.list_hot_spots);
        mListNotSend = (RecyclerView) mView.findViewById(R.id.list_not_send);
        mTvRequestCount = (TextView) mView.findViewById(R.id.tv_request_count);
        mTvHotSpotsCount = (TextView) mView.findViewById(R.id.tv_hot_spots_count);
        mTvNotSendCount = (TextView) mView.findViewById(R.id.tv_not_send_count);
        ((TextView) mView.findViewById(R.id.tv_request_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_request", "Request").getValue());
        ((TextView) mView.findViewById(R.id.tv_hot_spots_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_hotspots", "Hot Spot").getValue());
        ((TextView) mView.findViewById(R.id.tv_not_send_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_not_send", "Formulaires Enregistr\u00e9s").getValue());
        // Each list needs its own layout manager, since one manager cannot be attached to two
        // RecyclerViews. Auto-measure lets each list wrap its content.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        mListRequest.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        mListHotSpots.setLayoutManager(layoutManager);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        mListNotSend.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // Opening a request passes both the ovourage and the chosen request to
        // RequestDetailFragment.
        mListRequest.setAdapter(new CRMOvourageRequestAdapter(getActivity(), RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mData.getId(), "ZO"), new CRMOvourageRequestAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(OvourageRequest data) {
                ((CRMMainActivity) getActivity()).addFragment(RequestDetailFragment.newInstance(mData, data), R.id.frame_main, R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));
        // The badge shows the number of rows and is hidden when the list is empty. The same
        // pattern is repeated for the other two sections.
        if (mListRequest.getAdapter().getItemCount() > 0) {
            mTvRequestCount.setVisibility(View.VISIBLE);
            mTvRequestCount.setText(String.valueOf(mListRequest.getAdapter().getItemCount()));
        } else
            mTvRequestCount.setVisibility(View.GONE);
        List<OvourageZone> zones = ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mData.getId());
        for (OvourageZone zone : zones) {
            // The zone end date is held as a Calendar in the default time zone, and its time of
            // day is copied onto each document below.
            Calendar cZone = Calendar.getInstance();
            cZone.setTimeInMillis(zone.getEndDate());
            List<OvourageDoc> docs = DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByZoneId(zone.getId());
            int count = 0;
            // A zone with no documents gets a count of 1.
            if (docs.size() > 0) {
                // Count documents ending after the zone's end date, compared on the same time of day
                for (OvourageDoc d : docs) {
                    Calendar cDoc = Calendar.getInstance();
                    cDoc.setTimeInMillis(d.getDateEnd());
                    // Copying the zone's time of day onto the document makes the test compare
                    // calendar days only. Take a zone ending at 14:30 on one day. A document
                    // ending at 09:00 that same day becomes 14:30 too, which is not greater, so it
                    // is not counted. A document ending the next day counts 1.
                    cDoc.set(Calendar.HOUR_OF_DAY, cZone.get(Calendar.HOUR_OF_DAY));
                    cDoc.set(Calendar.MINUTE, cZone.get(Calendar.MINUTE));
                    cDoc.set(Calendar.SECOND, cZone.get(Calendar.SECOND));
                    cDoc.set(Calendar.MILLISECOND, cZone.get(Calendar.MILLISECOND));
                    if (cDoc.getTimeInMillis() > cZone.getTimeInMillis())
                        count++;
                }
            }
            else
                count++;
            // The count is stored on each zone object before the zone list is built from them.
            zone.setNotifyCount(count);
        }

        mListHotSpots.setAdapter(new CRMOvourageZoneAdapter(getActivity(), zones, new CRMOvourageZoneAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(OvourageZone data) {
                ((CRMMainActivity) getActivity()).addFragment(ZoneDetailFragment.newInstance(mData, data), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));
        if (mListHotSpots.getAdapter().getItemCount() > 0) {
            mTvHotSpotsCount.setVisibility(View.VISIBLE);
            mTvHotSpotsCount.setText(String.valueOf(mListHotSpots.getAdapter().getItemCount()));
        } else
            mTvHotSpotsCount.setVisibility(View.GONE);
        // Saved documents are loaded by ovourage id and the "ZO" type, and reopened in
        // AddDocFragment with that same type.
        mListNotSend.setAdapter(new CRMOvourageDocAdapter2(getActivity(), DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(mData.getId(), "ZO"), new CRMOvourageDocAdapter2.IOnItemClicklistener() {
            @Override
            public void onItemClick(OvourageDoc data) {
                ((CRMMainActivity) getActivity()).addFragment(AddDocFragment.newInstance(mData, data, "ZO"), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));
        if (mListNotSend.getAdapter().getItemCount() > 0) {
            mTvNotSendCount.setVisibility(View.VISIBLE);
            mTvNotSendCount.setText(String.valueOf(mListNotSend.getAdapter().getItemCount()));
        } else
            mTvNotSendCount.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept and reused, so the section open or closed states survive a
        // return from the back stack.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_zone, container, false);
        return mView;
    }

    @Override
    protected void addListener() {
        mView.findViewById(R.id.layout_request_header).setOnClickListener(this);
        mView.findViewById(R.id.layout_hot_spots_header).setOnClickListener(this);
        mView.findViewById(R.id.layout_not_send_header).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_request_header:
                // Each tap flips the header's selected state, and the list's visibility follows
                // it, so a selected header means an open list.
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mListRequest.setVisibility(View.VISIBLE);
                else
                    mListRequest.setVisibility(View.GONE);
                break;
            case R.id.layout_hot_spots_header:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mListHotSpots.setVisibility(View.VISIBLE);
                else
                    mListHotSpots.setVisibility(View.GONE);
                break;
            case R.id.layout_not_send_header:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mListNotSend.setVisibility(View.VISIBLE);
                else
                    mListNotSend.setVisibility(View.GONE);
                break;
        }

    }
}
