/*
 * Shows the alerts of one digital group, optionally narrowed to one team, as a vertical list. The
 * factory stores the group and team both in fields and in the arguments bundle. initComponents
 * reads them back from the arguments, sets up the list's layout manager and a non-cancelable
 * loading dialog. loadData then fills the list from the alert table, so it needs initComponents to
 * have set the list and the group first.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMDigitalGroupAlertAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.AlertTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.OvourageTeam;

public class AlertFragment extends BaseFragment {

    View mView;
    private RecyclerView mList;
    private LoadingDialog mDialog;
    DigitalGroup mData;
    OvourageTeam mTeam;

    public static AlertFragment newInstance(DigitalGroup digitalGroup) {
        // A null team reaches loadData, which then queries with team id 0.
        return newInstance(digitalGroup, null);
    }

    /**
     * The group and team are also kept in the arguments, so a fragment the system recreates still
     * has them.
     */
    public static AlertFragment newInstance(DigitalGroup digitalGroup, OvourageTeam team) {
        AlertFragment f = new AlertFragment();
        f.mData = digitalGroup;
        f.mTeam = team;
        Bundle args = new Bundle();
        args.putSerializable("group", digitalGroup);
        args.putSerializable("team", team);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept in mView, so later calls return that same view instead of
        // inflating a new one.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_list3, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        // These reads overwrite the fields set by newInstance. A team stored as null stays null.
        mData = (DigitalGroup) getArguments().getSerializable("group");
        mTeam = (OvourageTeam) getArguments().getSerializable("team");
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mList = (RecyclerView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        mList.setLayoutManager(llm);
    }

    @Override
    public void loadData() {
        super.loadData();
        // A null team is sent as 0L, so the query is made by group id with team id 0. mData must
        // not be null here.
        mList.setAdapter(new CRMDigitalGroupAlertAdapter(getActivity(),
                AlertTableAdapter.getInstance(IApplication.Companion.getMInstance())
                        .getByGroupId(mData.getId(), mTeam == null ? 0L : mTeam.getId())));
    }

    @Override
    protected void addListener() {

    }


}
