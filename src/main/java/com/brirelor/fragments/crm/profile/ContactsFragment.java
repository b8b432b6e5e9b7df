/*
 * Shows every team row from the team table in a vertical list. The view is inflated once and
 * reused, and initComponents reads all teams and attaches an adapter for them. The data is read
 * synchronously in initComponents, and loadData adds nothing beyond the base class.
 */
package com.brirelor.fragments.crm.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.adapters.crm.CRMProfileContactAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.OvourageTeam;

import java.util.ArrayList;

public class ContactsFragment extends BaseFragment {
    View mView;

    private RecyclerView mListMember;

    private LoadingDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is cached in mView, so later calls return the same hierarchy instead
        // of inflating it again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_list3, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mListMember = (RecyclerView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        mListMember.setLayoutManager(llm);

        // All teams are read on the calling thread, each time initComponents runs. The list is
        // handed to the adapter as it comes back from the table adapter.
        ArrayList<OvourageTeam> teams = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        mListMember.setAdapter(new CRMProfileContactAdapter(getActivity(), teams));
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void loadData() {
        super.loadData();

    }
}
