/*
 * Lists the maintenance structures of one ovourage as a fully expanded tree, read from the local
 * structure table starting at level 1 and then node by node. The button sends the whole loaded
 * tree together with the CRM user id through GetPlanifyDataTask, showing a dialog that cannot be
 * cancelled while it runs. On success the parent pager fragment switches to the maintenance page,
 * and on error a network error is shown. The inflated view is kept in mView and returned again
 * whenever the view is recreated.
 */
package com.brirelor.fragments.crm.ovourage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMOvouragePlanifyRootItemAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.ws.crm.GetPlanifyDataTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

import java.util.ArrayList;

public class PlanifyMainternanceFragment extends BaseFragment implements ApiListener {

    /**
     * The ovourage whose structures are listed, set through newInstance.
     */
    Ovourage mData;

    RecyclerView mList;

    CRMOvouragePlanifyRootItemAdapter mAdapter;

    View mProgressBar;

    View mLayoutContent;

    LoadingDialog mLoadingDialog;

    View mView;

    public static PlanifyMainternanceFragment newInstance(Ovourage mData) {
        PlanifyMainternanceFragment fragment = new PlanifyMainternanceFragment();
        fragment.mData = mData;
        return fragment;
    }

    @Override
    protected void initComponents() {
        // Looks up through mView, the layout kept by onCreateView.
        mList = (RecyclerView) mView.findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(manager);
        mProgressBar = getView().findViewById(R.id.progressbar);
        mLayoutContent = getView().findViewById(com.brirelor.R.id.layout_content);
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        ((Button) getView().findViewById(com.brirelor.R.id.btn_send)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                .getTranslation("ouv_get", "Get").getValue());

        // Starts empty; loadData replaces the data once the tree is built.
        mAdapter = new CRMOvouragePlanifyRootItemAdapter(new ArrayList<OvourageStructure>());
        mList.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // Roots are the level-1 structures of this ovourage. Each is expanded completely before
        // the adapter receives the list, and only then is the progress bar hidden.
        ArrayList<OvourageStructure> data = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageIdWithLevel(mData.getId(), 1L);
        for (OvourageStructure item : data) {
            loadChild(item);
        }
        mAdapter.setData(data);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only once and returns the same view on later calls.
        if (mView == null) {
            mView = inflater.inflate(com.brirelor.R.layout.fragment_crm_ovourage_planify_maintenance, container, false);
        }
        return mView;
    }

    @Override
    protected void addListener() {
        getView().findViewById(com.brirelor.R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the adapter holds, which is the tree built in loadData.
                new GetPlanifyDataTask(getActivity(), PlanifyMainternanceFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(),
                        mAdapter.getData()).execute();
            }
        });
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mLoadingDialog.dismiss();
        ((OvouragePagerFragment) getParentFragment()).gotoMyMaintenance();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    // Recursively expands a structure and loads all of its descendants
    private void loadChild(OvourageStructure item) {
        // Each node is marked open and gets its children appended from the table by ovourage id
        // and its own id. The recursion stops at nodes whose lookup returns no children.
        item.setOpening(true);
        item.getChildren().addAll(OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(item.getOvourageId(), item.getId()));
        for (OvourageStructure child : item.getChildren()) {
            loadChild(child);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
