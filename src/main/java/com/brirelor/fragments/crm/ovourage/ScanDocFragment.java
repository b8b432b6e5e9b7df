/*
 * Lists the scanned documents stored locally for one site in a collapsible section. initComponents
 * sets up the RecyclerView with a LinearLayoutManager, and loadData fills it from
 * ScannedDocTableAdapter using the site id. Clicking the section header toggles the list between
 * visible and gone.
 */
package com.brirelor.fragments.crm.ovourage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.adapters.crm.CRMOvourageScannedDocAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.ScannedDocTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.ScannedDoc;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

public class ScanDocFragment extends BaseFragment implements View.OnClickListener {
    View mView;
    Ovourage mData;
    TextView mTvCount1;
    RecyclerView mList1;

    /**
     * Only this factory sets mData, and no arguments bundle is written, so the site is not
     * restored if the system recreates the fragment.
     */
    public static ScanDocFragment newInstance(Ovourage data) {
        ScanDocFragment fragment = new ScanDocFragment();
        fragment.mData = data;
        return fragment;
    }

    @Override
    protected void initComponents() {
        mList1 = mView.findViewById(R.id.list1);
        mTvCount1 = mView.findViewById(com.brirelor.R.id.tv_list1_count);
        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_scanned_doc", "Scanned doc").getValue());

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) manager).setAutoMeasureEnabled(true);
        mList1.setLayoutManager(manager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // loadData can run before initComponents has found the list, and the null check skips it
        // in that case. Each call builds a fresh adapter from the table, so documents added since
        // the last call appear. Taps on an item do nothing.
        if (mList1 != null) {
            mList1.setAdapter(new CRMOvourageScannedDocAdapter(getActivity(), ScannedDocTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourage(mData.getId()), new CRMOvourageScannedDocAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ScannedDoc item) {

                }
            }));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null) {
            mView = inflater.inflate(com.brirelor.R.layout.fragment_crm_ovourage_scandoc, container, false);
        }
        return mView;
    }

    @Override
    protected void addListener() {
        mView.findViewById(com.brirelor.R.id.layout_list1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.brirelor.R.id.layout_list1:
                // The header's selected state records whether the list is open: each click flips
                // it, and the list follows, VISIBLE when selected and GONE otherwise.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mList1.setVisibility(View.VISIBLE);
                } else {
                    mList1.setVisibility(View.GONE);
                }
                break;
        }
    }
}
