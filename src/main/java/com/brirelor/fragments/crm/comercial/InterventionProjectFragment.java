/*
 * Shows the stored intervention projects in a vertical list and opens a form fragment for the one
 * tapped. initComponents builds the list with an empty adapter, attaches the click handler, then
 * loads every project from the local table and hands that list to the adapter. onResume later
 * recounts each project's forms from the forms table and redraws the list. The click handler and
 * onResume both read the mProjects field, so they see whatever list was last assigned there.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMInterventionProjectAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionProjectTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.InterventionProject;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class InterventionProjectFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mListItems;

    protected ConfigsDataHelper mTAConfigs;
    private TranslationsDataHelper mTATranslations;

    /**
     * Backing list for mAdapter. It is reassigned after the table load, so code must read the
     * field rather than keep an earlier reference to it.
     */
    private List<InterventionProject> mProjects;

    private LoadingDialog mDialog;
    private CRMInterventionProjectAdapter mAdapter;
    public static InterventionProjectFragment newInstance() {
        InterventionProjectFragment fragment = new InterventionProjectFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_audit_project, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        ((BaseActivity) getActivity()).setNavTitle(this.mTATranslations.getTranslation("crm_intervention", "Intervention").getValue());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        LinearLayoutManager mLayoutManager =  new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mListItems.setLayoutManager(mLayoutManager);
        mProjects = new ArrayList<>();
        mAdapter = new CRMInterventionProjectAdapter(this.getContext(), mProjects);
        mListItems.setAdapter(mAdapter);
        // The listener runs at tap time, so mProjects.get(pos) reads the loaded list, not the
        // empty one the adapter was created with; pos is the adapter position.
        mAdapter.setItemListener(new CRMInterventionProjectAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int pos) {
                InterventionProject project = mProjects.get(pos);
                // Category "MT" opens the MT form, and every other category value falls through to
                // the IN form. Both are pushed into frame_main with the same slide animations.
                if (project.getCategory().equals("MT")){
                    InterventionMTFormFragment fragment = InterventionMTFormFragment.newInstance(project);
                    ((CRMMainActivity) getActivity()).addFragment(fragment,R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }else {
                    InterventionINFormFragment fragment = InterventionINFormFragment.newInstance(project);
                    ((CRMMainActivity) getActivity()).addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            }
        });
        mProjects = InterventionProjectTableAdapter.getInstance(this.getActivity()).getAll();
        // A null result from the table becomes an empty list, so replaceData and the loop in
        // onResume still have a list to work on.
        if( mProjects == null ) {
            mProjects = new ArrayList<>();
        }
        mAdapter.replaceData(mProjects);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Counts are recomputed on every resume, so a change to the forms table made while another
        // screen was on top shows once the user comes back here.
        for(InterventionProject p : mProjects){
            p.setFormCount(InterventionFormsTableAdapter.getInstance(this.getActivity()).getProjectFormCount(p.getId()));
        }

        // Guarded because mAdapter is only created in initComponents.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
