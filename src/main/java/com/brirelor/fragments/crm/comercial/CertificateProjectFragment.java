/*
 * Lists the locally stored certificate audit projects and opens CertificateFormFragment for a
 * tapped project. initComponents loads all projects from CertificateProjectListTableAdapter once.
 * onResume then refreshes each project's form count from CertificateFormsTableAdapter and redraws
 * the list, so the counts are recomputed whenever the screen is shown again.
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
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateProjectListTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.AuditProject;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class CertificateProjectFragment extends BaseFragment implements View.OnClickListener {
	private RecyclerView mListItems;
	private CRMAuditProjectAdapter mAdapter;
	private List<AuditProject> mArrayAuditProject;
	private LoadingDialog mDialog;
	private TranslationsDataHelper mTATranslations;
	protected ConfigsDataHelper mTAConfigs;

	public static CertificateProjectFragment newInstance() {

		return new CertificateProjectFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_crm_audit_project, container, false);
	}

	@Override
	protected void initComponents() {
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		// The next two lines cast the host to BaseActivity and CRMMainActivity; any other host
		// throws ClassCastException here or on item click.
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		((BaseActivity)getActivity()).setNavTitle(mTATranslations.getTranslation("crm_certificate", "Certificate").getValue());
		((CRMMainActivity)getActivity()).hideCRMAction();
		mDialog = new LoadingDialog(getActivity());
		mDialog.setCancelable(false);
		mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
		mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mArrayAuditProject = new ArrayList<>();
		mAdapter = new CRMAuditProjectAdapter(getContext(), mArrayAuditProject);
		mListItems.setAdapter(mAdapter);
		// The listener reads mArrayAuditProject at click time, so it indexes the list loaded
		// further down, not the empty list created above.
		mAdapter.setItemListener(new CRMAuditProjectAdapter.IOnItemClicklistener() {
			@Override
			public void onItemClick(int position) {
				((CRMMainActivity)getActivity()).addFragment(CertificateFormFragment.newInstance(mArrayAuditProject.get(position)), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
		});
		mArrayAuditProject = CertificateProjectListTableAdapter.getInstance(getActivity()).getAll();
		// A null result becomes an empty list, so onResume iterates nothing instead of throwing
		// NullPointerException.
		if (mArrayAuditProject == null) {
			mArrayAuditProject = new ArrayList<>();
		}
		mAdapter.replaceData(mArrayAuditProject);
	}

	@Override
	public void onResume() {
		super.onResume();
		// One table query per project. Each count is set on the projects in mArrayAuditProject,
		// which replaceData gave to the adapter, and then the whole list is redrawn.
		for (AuditProject project : mArrayAuditProject) {
			int formCount = CertificateFormsTableAdapter.getInstance(getActivity()).getProjectFormCount(project.getId());

			project.setFormCount(formCount);

		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void addListener() {

	}

	@Override
	public void onClick(View v) {

	}
}
