/*
 * Lists the tours returned by getUpdatedTour from the local tour table and lets the user
 * synchronize them. The list is rebuilt on every resume and after each synchronization, and
 * tapping a row opens the tour detail screen. The sync button is enabled only when the list is
 * non-empty and getNotEndedTour returns no tours.
 */
package com.brirelor.fragments.tournees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.tournees.TourneesItemDetailActivity;
import com.brirelor.adapters.tournees.SendAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.tournees.SynchronizeDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.DividerDecoration;

import java.io.Serializable;
import java.util.ArrayList;

public class SendFragment extends BaseFragment {
    Button mBtnSychronize;
    RecyclerView mListItems;
    SendAdapter mAdapter;
    TextView mTvNodata;
    LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        return inflater.inflate(R.layout.fragment_inventory_send, container, false);
    }

    @Override
    protected void initComponents() {
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mBtnSychronize = (Button) getView().findViewById(R.id.btn_sychronize);
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mListItems.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mBtnSychronize.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_synchronize",mBtnSychronize.getText().toString()).getValue());
        mTvNodata.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_no_tournee_to_send",mTvNodata.getText().toString()).getValue());
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume reloads what the tour table holds now, for example after
        // returning from the detail screen.
        loadData();
    }

    @Override
    public void loadData() {
        // A null result from getUpdatedTour becomes an empty list, which leads to the empty
        // message below.
        mAdapter = new SendAdapter(TourTableAdapter.getInstance(getActivity()).getUpdatedTour() == null ? new ArrayList<>() : TourTableAdapter.getInstance(getActivity()).getUpdatedTour(), new SendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(getActivity(), TourneesItemDetailActivity.class);
                // The tour is looked up again by position from a fresh getUpdatedTour call. This
                // relies on the rows keeping the order they had when the adapter was built. The
                // tour is sent as a Serializable extra under data_detail.
                intent.putExtra("data_detail", (Serializable) TourTableAdapter.getInstance(getActivity()).getUpdatedTour().get(pos));
                startActivity(intent);
            }
        });
        mListItems.setAdapter(mAdapter);
        if(mListItems.getAdapter() == null || mListItems.getAdapter().getItemCount() == 0){
            mTvNodata.setVisibility(View.VISIBLE);
            mBtnSychronize.setEnabled(false);
        } else {
            // With items present, sync stays disabled while any tour is returned as not ended.
            if(TourTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotEndedTour().size() > 0) {
                mBtnSychronize.setEnabled(false);;
            } else {
                mBtnSychronize.setEnabled(true);;
            }
            mTvNodata.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        mBtnSychronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SynchronizeDialog(getActivity(), new SynchronizeDialog.OnSynchronizeComplete() {
                    @Override
                    public void onComplete(boolean sucess) {
                        // Runs on success and failure alike: the list is reloaded and the parent
                        // MainFragment refreshes its tabs.
                        loadData();
                        ((MainFragment)getParentFragment()).updateTab();
                    }
                }).show();
            }
        });
    }
}
