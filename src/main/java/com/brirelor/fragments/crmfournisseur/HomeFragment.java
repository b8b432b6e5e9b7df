/*
 * Shows a supplier's two lists, ouvrages and projects, after checking that the stored user is
 * still valid. initComponents builds both lists and starts a VerifyTask, and this fragment
 * receives every task callback as its ApiListener. A positive user id from VerifyTask starts a
 * GetDataTask. Any other value clears the stored supplier session and swaps in LoginFragment. The
 * GetDataTask result fills both adapters and decides which sections are visible, and an OK result
 * from an opened screen reloads the data.
 */
package com.brirelor.fragments.crmfournisseur;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crmfournisseur.DocDetailActivity;
import com.brirelor.activities.crmfournisseur.FormRequestActivity;
import com.brirelor.adapters.crm.CRMFournisseurOvouargeAdapter;
import com.brirelor.adapters.crm.CRMFournisseurProjectAdapter;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.fournisseur.GetDataTask;
import com.brirelor.controls.ws.crm.fournisseur.VerifyTask;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.FournisseurOvourage;
import com.brirelor.objects.crm.FournisseurProject;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ApiListener {
    protected ConfigsDataHelper mTAConfigs;
    private TranslationsDataHelper mTATranslations;
    /**
     * Last GetDataTask result; it is replaced on every successful load.
     */
    private GetDataTask.GetDataResult mData;

    private View mProgressBar;
    private View mLayoutData;

    protected TextView mTvNoData;
    private TextView mTvOvourageHeader;
    private TextView mTvProjectHeader;

    private RecyclerView mListOvourage;
    private RecyclerView mListProject;

    private CRMFournisseurOvouargeAdapter mOvouarageAdapter;
    private CRMFournisseurProjectAdapter mProjectAdapter;

    /**
     * Takes no arguments, so the fragment needs nothing from a Bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Only inflates the layout; the views are looked up later in initComponents.
        View rootView = inflater.inflate(R.layout.fragment_crm_fournisseur_project, container, false);
        return rootView;
    }

    @Override
    protected void addListener() {

    }

    /**
     * Calls getView(), so it must run after onCreateView has returned the inflated layout. The
     * title comes from the "TabCRMFournisseur" config, with the translated menu label as its
     * fallback.
     */
    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        ((BaseActivity) getActivity()).setNavTitle(mTAConfigs.getConfig("TabCRMFournisseur", mTATranslations.getTranslation("menu_crmfournisseur", "Fournisseur").getValue()));
        mProgressBar = getView().findViewById(R.id.progress_bar);
        mTvNoData = (TextView) getView().findViewById(R.id.tv_no_data);
        mTvOvourageHeader = (TextView) getView().findViewById(R.id.tv_ovourage_header);
        mTvProjectHeader = (TextView) getView().findViewById(R.id.tv_project_header);
        mLayoutData = getView().findViewById(R.id.layout_data);
        mListOvourage = (RecyclerView) getView().findViewById(R.id.listOvourage);
        mListProject = (RecyclerView) getView().findViewById(R.id.listProject);

        // Each RecyclerView gets its own LinearLayoutManager because one manager cannot be
        // attached to two lists. Auto-measure lets each list size itself to its items.
        LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        mRecyclerViewLayoutManager.setAutoMeasureEnabled(true);
        mListOvourage.setLayoutManager(mRecyclerViewLayoutManager);
        mRecyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
        mRecyclerViewLayoutManager.setAutoMeasureEnabled(true);
        mListProject.setLayoutManager(mRecyclerViewLayoutManager);

        // Both adapters start empty; replaceData fills them when GetDataTask succeeds.
        mOvouarageAdapter = new CRMFournisseurOvouargeAdapter(getContext(), new ArrayList<>());
        mListOvourage.setAdapter(mOvouarageAdapter);
        mOvouarageAdapter.setItemListener(new CRMFournisseurOvouargeAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(FournisseurOvourage project) {
                // An ouvrage tap opens the request form with that item as the "project" extra, and
                // no result is expected.
                Intent intent = new Intent(getActivity(), FormRequestActivity.class);
                intent.putExtra("project", project);
                startActivity(intent);
            }
        });
        mProjectAdapter = new CRMFournisseurProjectAdapter(getContext(), new ArrayList<>());
        mListProject.setAdapter(mProjectAdapter);
        mProjectAdapter.setItemListener(new CRMFournisseurProjectAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(FournisseurProject project) {
                Intent intent = new Intent(getActivity(), DocDetailActivity.class);
                intent.putExtra("project", project);
                // A project tap opens the document detail for a result under request code 100, so
                // onActivityResult can reload the lists.
                startActivityForResult(intent, 100);
            }
        });

        mTvNoData.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_result", "No Data").getValue());
        mTvOvourageHeader.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_fournisseur_ouvrage", "Ouvrage").getValue());
        mTvProjectHeader.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_fournisseur_projet", "Project").getValue());
        // The no-data label shows until a load succeeds with at least one item.
        mTvNoData.setVisibility(View.VISIBLE);

        // The session check always runs first; the data load starts only from its success
        // callback.
        new VerifyTask(getActivity(), this, CRMFournisseurSharedPrefs.getInstance().getUserId()).execute();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Reloads on any RESULT_OK without checking requestCode, and cancelled results leave the lists
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            new GetDataTask(getActivity(), this, CRMFournisseurSharedPrefs.getInstance().getUserId()).execute();
        }
    }

    /**
     * Runs when a task starts, for VerifyTask and GetDataTask alike. It hides both the no-data
     * label and the lists while the progress bar shows.
     */
    @Override
    public void onConnectionOpen(BaseTask baseTask) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        mLayoutData.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object o)  {
        // The callback can arrive after the fragment has left its activity, and the code below
        // needs that activity.
        if (getActivity() == null) {
            return;
        }

        if (baseTask instanceof VerifyTask) {
            // Unboxes the VerifyTask result as a long user id, and any value up to 0 ends the
            // session.
            long user = (Long) o;
            if (user > 0) {
                new GetDataTask(getActivity(), this, CRMFournisseurSharedPrefs.getInstance().getUserId()).execute();
            } else {
                // Clears the stored supplier session before the login page replaces this one, so
                // the next visit does not reuse the stale user id.
                CRMFournisseurSharedPrefs.getInstance().clear();
                ((BaseFragmentActivity) getActivity()).setNewPage(new LoginFragment());
            }
        } else if (baseTask instanceof GetDataTask) {
            // After a VerifyTask success the progress bar stays visible, because a GetDataTask
            // starts right away and hides it here.
            mProgressBar.setVisibility(View.GONE);
            mData = (GetDataTask.GetDataResult) o;
            mOvouarageAdapter.replaceData(mData.ovourageList);
            mProjectAdapter.replaceData(mData.projectList);
            // Each section shows only when its list has items. For example, 0 ouvrages and 3
            // projects hides the ouvrage header and list and shows the project ones, while 0 and 0
            // shows only the no-data label.
            if (mData.ovourageList.size() == 0 && mData.projectList.size() == 0) {
                mTvNoData.setVisibility(View.VISIBLE);
                mLayoutData.setVisibility(View.GONE);
            } else if (mData.ovourageList.size() == 0) {
                mLayoutData.setVisibility(View.VISIBLE);
                mListOvourage.setVisibility(View.GONE);
                mTvOvourageHeader.setVisibility(View.GONE);
                mListProject.setVisibility(View.VISIBLE);
                mTvProjectHeader.setVisibility(View.VISIBLE);
            } else if (mData.projectList.size() == 0) {
                mLayoutData.setVisibility(View.VISIBLE);
                mListProject.setVisibility(View.GONE);
                mTvProjectHeader.setVisibility(View.GONE);
                mListOvourage.setVisibility(View.VISIBLE);
                mTvOvourageHeader.setVisibility(View.VISIBLE);
            } else {
                mLayoutData.setVisibility(View.VISIBLE);
                mListProject.setVisibility(View.VISIBLE);
                mTvProjectHeader.setVisibility(View.VISIBLE);
                mListOvourage.setVisibility(View.VISIBLE);
                mTvOvourageHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A failure from either task leaves the lists hidden and shows the no-data label after the
     * network error message.
     */
    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {
        if (getActivity() == null) {
            return;
        }

        mProgressBar.setVisibility(View.GONE);
        ((BaseActivity) getActivity()).showNetworkError();
        mTvNoData.setVisibility(View.VISIBLE);
    }
}
