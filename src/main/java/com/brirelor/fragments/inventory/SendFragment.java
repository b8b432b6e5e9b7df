/*
 * Shows the locally updated stores that are waiting to be sent and lets the user open one or
 * synchronize them all. The list is rebuilt from the store table on every resume and after each
 * synchronization. After a synchronization, the parent MainFragment's tab state is refreshed,
 * which can unlock the recovery tab again.
 */
package com.brirelor.fragments.inventory;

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
import com.brirelor.activities.inventory.StoreDetailActivity;
import com.brirelor.adapters.inventory.StoreSelectedAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.inventory.SynchronizeDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.DividerDecoration;

/**
 * Page for the to-send tab; it reads the local store table directly, not the shared cache.
 */
public class SendFragment extends BaseFragment {

    RecyclerView mListItems;
    StoreSelectedAdapter mAdapter;

    Button mBtnSychronize;
    TextView mTvNodata;

    LoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        return inflater.inflate(R.layout.fragment_inventory_send, container, false);
    }

    @Override
    protected void initComponents() {
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mBtnSychronize = (Button) getView().findViewById(R.id.btn_sychronize);
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mListItems.addItemDecoration(new DividerDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.bg_inventory_divider)));

        // Labels keep their layout text when no translation exists.
        mBtnSychronize.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_synchronize", mBtnSychronize.getText().toString()).getValue());
        mTvNodata.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_no_store_to_send", mTvNodata.getText().toString()).getValue());

        mLoadingDialog = new LoadingDialog(getActivity());
        // Non-cancelable so the user cannot dismiss it while work is in progress.
        mLoadingDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    @Override
    public void loadData() {
        // Recreates the adapter from the current updated stores each time, so changes made in
        // StoreDetailActivity appear after returning.
        mListItems.setAdapter(mAdapter = new StoreSelectedAdapter(StoreTableAdapter.getInstance(getActivity()).getUpdatedStores(), new StoreSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                // Passes the tapped store itself to the detail screen under the "store" key.
                intent.putExtra("store", mAdapter.getItem(position));
                startActivity(intent);
            }
        }));

        // An empty list shows the no-data message and disables synchronization, because there is
        // nothing to send.
        if (mListItems.getAdapter() == null || mListItems.getAdapter().getItemCount() == 0) {
            mTvNodata.setVisibility(View.VISIBLE);
            mBtnSychronize.setEnabled(false);
        } else {
            mTvNodata.setVisibility(View.GONE);
            mBtnSychronize.setEnabled(true);
        }
    }

    @Override
    protected void addListener() {
        mBtnSychronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SynchronizeDialog synchronizeDialog = new SynchronizeDialog(getActivity(), new SynchronizeDialog.OnSynchronizeComplete() {
                    @Override
                    public void onComplete(boolean isError) {
                        // Reloads the list first, then lets the parent unlock the recovery tab if
                        // no updated stores remain.
                        loadData();
                        ((MainFragment) getParentFragment()).updateTab();
                    }
                });

                synchronizeDialog.show();
            }
        });
    }
}
