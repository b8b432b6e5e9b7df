/*
 * Lists stores that can be fetched for inventory, with a button that reloads the selected ones for
 * the date picked in the parent MainFragment. The store list comes from MainFragment's static
 * cache or, if that is empty, from a GetStoreTask whose result fills the cache and builds the
 * adapter. A store is offered as enabled only when its location already exists in the local store
 * table. After a reload finishes, the parent switches to the to-do tab.
 */
package com.brirelor.fragments.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.inventory.StoreDetailActivity;
import com.brirelor.adapters.inventory.StoreAdapter;
import com.brirelor.controls.ApiException;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.controls.ws.inventory.GetInventoriesByStoreListTask;
import com.brirelor.controls.ws.inventory.GetStoreTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.inventory.ReloadStoresDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.inventory.Store;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.DividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Listens for its API tasks, so progress, success and errors arrive in the onConnection callbacks
 * below.
 */
public class RecoveryFragment extends BaseFragment implements ApiListener {

    RecyclerView mListItems;
    Button mBtnSynchronize;

    StoreAdapter mAdapter;
    LoadingDialog mLoadingDialog;
    /**
     * Store passed to the detail screen by goToDetail, which first fills in its inventories from
     * the local table.
     */
    Store mSelectedStore;

    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        return inflater.inflate(R.layout.fragment_inventory_recovery, container, false);
    }

    @Override
    protected void initComponents() {
        // The progress bar is used for the store list fetch, and the blocking loading dialog for
        // inventory requests.
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressbar);
        mBtnSynchronize = (Button) getView().findViewById(R.id.btn_sychronize);
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);

        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mListItems.addItemDecoration(new DividerDecoration(getActivity(), 1, getResources().getDrawable(R.drawable.bg_inventory_divider)));

        mBtnSynchronize.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_synchronize", mBtnSynchronize.getText().toString()).getValue());

        TextView mSyncText = (TextView) getView().findViewById(R.id.tv_sync);
        mSyncText.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_synch", mSyncText.getText().toString()).getValue());


        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        // Stays disabled until setAdapter finds an enabled store or the user selects one.
        mBtnSynchronize.setEnabled(false);

        // Reuse the stores already fetched by the parent fragment when available
        if(MainFragment.stores != null) {
            setAdapter(MainFragment.stores);
        } else {
            // The fetch runs asynchronously; onConnectionSuccess stores the result in
            // MainFragment.stores and builds the list.
            new GetStoreTask(getActivity(), this).execute();
        }
    }

    @Override
    protected void addListener() {
        mBtnSynchronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Hands the adapter's current selection and the parent's chosen date, in
                // milliseconds, to the reload dialog.
                ReloadStoresDialog reloadStoresDialog = new ReloadStoresDialog(getActivity(), mAdapter.getSelectedStore(), new ReloadStoresDialog.OnSynchronizeComplete() {
                    @Override
                    public void onComplete(boolean isError) {
                        ((MainFragment) getParentFragment()).showTodo();
                    }
                }, ((MainFragment) getParentFragment()).getSelectedDate().getTimeInMillis());

                reloadStoresDialog.show();
            }
        });
    }


    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    /**
     * Builds the list from every fetched store and marks the ones whose location is already known
     * locally; the full list and that subset both go to StoreAdapter.
     */
    public void setAdapter(List<Store> stores) {
        List<Store> enabledStores = new ArrayList<>();

        Set<String> locationsExists = StoreTableAdapter.getInstance(getActivity()).getLocations();

        for(Store store : stores) {
            if(locationsExists.contains(store.getLocation())) {
                enabledStores.add(store);
            }
        }

        // One locally known store is enough to enable synchronizing at first; after that, each
        // item click sets the button from how many stores are selected.
        if(enabledStores.size() > 0) {
            mBtnSynchronize.setEnabled(true);
        }

        mAdapter = new StoreAdapter(stores, enabledStores, new StoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Enabled only while at least one store is selected, so the reload dialog never
                // starts with an empty selection through a click.
                if (mAdapter.getSelectedStore().size() > 0) {
                    mBtnSynchronize.setEnabled(true);
                } else {
                    mBtnSynchronize.setEnabled(false);
                }
            }
        });
        mListItems.setAdapter(mAdapter);
    }

    private void goToDetail() {
        mSelectedStore.setInventories(InventoryTableAdapter.getInstance(getActivity()).getByLocation(mSelectedStore.getLocation()));

        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
        intent.putExtra("store", mSelectedStore);
        mAdapter.notifyDataSetChanged();
        startActivity(intent);
    }

    @Override
    public void onConnectionOpen(BaseTask apiTask) {
        // Each task type gets its own indicator: a progress bar for the store list, a
        // non-cancelable dialog for inventories.
        if(apiTask instanceof GetStoreTask) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else if(apiTask instanceof GetInventoriesByStoreListTask) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionSuccess(BaseTask apiTask, Object result) {
        mLoadingDialog.dismiss();

        if(apiTask instanceof GetStoreTask) {
            mProgressBar.setVisibility(View.GONE);
            // The cache is filled even if the fragment has been detached, so the next recovery
            // page reuses the result without a new request.
            MainFragment.stores = (ArrayList<Store>)result;

            // The list is built only while attached; getActivity() is needed both for the table
            // lookup and for the adapter.
            if(getActivity() != null) {
                setAdapter((ArrayList<Store>) result);
            }
        } else if(apiTask instanceof GetInventoriesByStoreListTask) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onConnectionError(BaseTask apiTask, Exception exception) {
        // Errors after detachment are dropped, since no activity is left to show an alert.
        if(getActivity() != null) {
            Log.e("Error", String.valueOf(exception.getMessage()));

            // The message depends on the cause: a server-side API error, unreadable XML data, or
            // any other failure treated as a connection problem.
            if(exception instanceof ApiException) {
                ((BaseFragmentActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_error_return", "max_error_return").getValue());
            } else if(exception instanceof ParserConfigurationException || exception instanceof SAXException) {
                ((BaseFragmentActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_error_datas", "max_error_datas").getValue());
            } else {
                ((BaseFragmentActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(getActivity()).getTranslation("max_network_error", "Connection error").getValue());
            }

            // Clears only the indicator that matches the failed task, mirroring onConnectionOpen.
            if(apiTask instanceof GetStoreTask) {
                mProgressBar.setVisibility(View.GONE);
            } else if(apiTask instanceof GetInventoriesByStoreListTask) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
