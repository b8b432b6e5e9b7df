/*
 * Lists the audit projects stored locally and opens an AuditFormFragment for the project tapped.
 * initComponents fills the list from the project-list table. onResume sets each project's form
 * count as the sum of its counts from the saved-forms and forms tables. The ApiListener callbacks
 * replace the list with the result of a GetAuditProjectListTask and dismiss the loading dialog.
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
import com.brirelor.adapters.crm.CRMAuditProjectAdapter;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.AuditFormSaveTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditProjectListTableAdapter;
import com.brirelor.controls.ws.crm.GetAuditProjectListTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.AuditProject;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class AuditProjectFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    private TranslationsDataHelper mTATranslations;
    private CRMAuditProjectAdapter mAdapter;
    private RecyclerView mListItems;
    private List<AuditProject> mArrayAuditProject;
    private LoadingDialog mDialog;
    protected ConfigsDataHelper mTAConfigs;

    public static AuditProjectFragment newInstance() {
        return new AuditProjectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_crm_audit_project, container, false);

        return view;
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        ((BaseActivity) getActivity()).setNavTitle(mTATranslations.getTranslation("crm_audit","Audit").getValue());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);

        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mArrayAuditProject = new ArrayList<AuditProject>();
        mAdapter = new CRMAuditProjectAdapter(getContext(),mArrayAuditProject);
        mListItems.setAdapter(mAdapter);
        mAdapter.setItemListener(new CRMAuditProjectAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(int position) {
                ((CRMMainActivity) getActivity()).addFragment(AuditFormFragment.newInstance(mArrayAuditProject.get(position)), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });

        mArrayAuditProject = AuditProjectListTableAdapter.getInstance(getActivity()).getAll();
        // A null result from the table is turned into an empty list, so the adapter and onResume
        // loop never see null.
        if(mArrayAuditProject == null)   {
            mArrayAuditProject = new ArrayList<>();
        }
        mAdapter.replaceData(mArrayAuditProject);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onResume() {
        super.onResume();

            // Counts are recomputed on each resume, so they reflect forms added or saved in the
            // form screens. For example, 2 saved forms plus 3 stored forms give a count of 5.
            for(AuditProject auditProject:mArrayAuditProject)   {
                int formCount = AuditFormSaveTableAdapter.getInstance(getActivity()).getProjectFormCount(auditProject.getId())
                        + AuditFormTableAdapter.getInstance(getActivity()).getProjectFormCount(auditProject.getId());
                auditProject.setFormCount(formCount);
            }

            // notifyDataSetChanged is needed because setFormCount changes the items in place
            // without calling replaceData.
            if(mAdapter != null)   {
                mAdapter.notifyDataSetChanged();
            }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConnectionOpen(BaseTask task) {


    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        try{
            // The dialog is dismissed only if shown, and this happens before the task type is
            // checked, so any finished task closes it.
            if(mDialog.isShowing())   {
                mDialog.dismiss();
            }

            // The result is cast unchecked to a list of projects and replaces the current list. A
            // null result becomes an empty list.
            if (task instanceof GetAuditProjectListTask) {
                mArrayAuditProject = (List<AuditProject>) result;
                if(mArrayAuditProject == null)   {
                    mArrayAuditProject = new ArrayList<>();
                }
                mAdapter.replaceData(mArrayAuditProject);
            }
        }
        catch (IllegalArgumentException exception)   {

        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        // The dialog is dismissed for any failed task, but the network error is shown only for the
        // project-list task.
        mDialog.dismiss();

        if (task instanceof GetAuditProjectListTask) {
            ((BaseActivity) getActivity()).showNetworkError();
        }
    }
}
