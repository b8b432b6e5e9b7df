/*
 * Shows the forms of one audit project in three collapsible groups, each a RecyclerView filled
 * from CertificateFormsTableAdapter with the forms of one status code (0, 1 or 3). initComponents
 * reads the project from the arguments, sets the translated headers and wires one
 * CertificateFormAdapter per list. onResume calls loadData, so the three lists and their count
 * badges are refreshed from the database each time the screen comes back. The group headers work
 * as an accordion through onFormClick, which keeps at most one list open using mCurrentGroup,
 * mListItemsCurrent and mImvArrowCurrent. Tapping a form in any list opens
 * CertificateFormQuestionsActivity for that form.
 */
package com.brirelor.fragments.crm.comercial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CertificateFormQuestionsActivity;
import com.brirelor.adapters.crm.CertificateFormAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.AuditProject;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class CertificateFormFragment extends BaseFragment implements View.OnClickListener {
	private RecyclerView mListItems;
	private CertificateFormAdapter mAdapter;
	private List<Form> mArrayAuditForm;
	private LoadingDialog mDialog;
	private AuditProject mAuditProject;
	private TranslationsDataHelper mTATranslations;
	private TextView mTvForm;
	private TextView mTvFormSend;
	private TextView mTvFormValidate;
	private RecyclerView mListItemsSend;
	private ImageView mImvArrowCurrent;
	/**
	 * Set only by taps in the first list; taps in the second and third lists open their form
	 * without storing it.
	 */
	private Form mSelectedForm;
	private List<Form> mArrayAuditFormSend;
	private List<Form> mArrayAuditFormValidate;
	private CertificateFormAdapter mAdapterSend;
	private CertificateFormAdapter mAdaptervalidate;
	private TextView mTvFormCount;
	private TextView mTvFormSendCount;
	private TextView mTvFormValidateCount;
	private View mGroupForm;
	private View mGroupFormSend;
	private View mGroupFormValidate;
	private RecyclerView mListItemsValidate;
	private ImageView mImvArrowForm;
	private ImageView mImvArrowFormSend;
	private ImageView mImvArrowFormValidate;
	/**
	 * Accordion state: the open or last opened group header, its list and its arrow. All three are
	 * null until the first onFormClick and are only assigned together, in its else branch.
	 */
	private RecyclerView mListItemsCurrent;
	private View mCurrentGroup;

	/**
	 * The project is also kept in the arguments, so a fragment rebuilt by the system after
	 * process death still has it in initComponents.
	 */
	public static CertificateFormFragment newInstance(AuditProject project) {
		CertificateFormFragment fragment = new CertificateFormFragment();
		fragment.mAuditProject = project;
		Bundle args = new Bundle();
		args.putSerializable("auditProject", project);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_crm_audit_form, container, false);
	}

	@Override
	protected void initComponents() {
		// If the arguments hold no project, getSerializable gives null and getName on the next
		// line throws NullPointerException.
		mAuditProject = (AuditProject) getArguments().getSerializable("auditProject");
		((BaseActivity) getActivity()).setNavTitle(mAuditProject.getName());
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mDialog = new LoadingDialog(getActivity());
		mDialog.setCancelable(false);
		mTvForm = (TextView)getView().findViewById(R.id.tv_form2);
		mTvForm.setText(mTATranslations.getTranslation("certi_formfill", "Form").getValue());

		mTvFormSend = (TextView)getView().findViewById(R.id.tv_form3);
		mTvFormSend.setText(mTATranslations.getTranslation("certi_formsend", "Form to send").getValue());

		mTvFormValidate = (TextView)getView().findViewById(R.id.tv_form4);
		mTvFormValidate.setText(mTATranslations.getTranslation("certi_formvalidate", "Form to validate").getValue());

		mTvFormCount = (TextView)getView().findViewById(R.id.tv_form2_count);
		mTvFormSendCount = (TextView)getView().findViewById(R.id.tv_form3_count);
		mTvFormValidateCount = (TextView)getView().findViewById(R.id.tv_form4_count);

		mGroupForm = getView().findViewById(R.id.group_form2);
		mGroupFormSend = getView().findViewById(R.id.group_form3);
		mGroupFormValidate = getView().findViewById(R.id.group_form4);

		mImvArrowForm = (ImageView)getView().findViewById(R.id.imv_form1);
		mImvArrowFormSend = (ImageView)getView().findViewById(R.id.imv_form3);
		mImvArrowFormValidate = (ImageView)getView().findViewById(R.id.imv_form4);

		mListItems = (RecyclerView) getView().findViewById(R.id.listItem2);
		mListItemsSend = (RecyclerView) getView().findViewById(R.id.listItem3);
		mListItemsValidate = (RecyclerView) getView().findViewById(R.id.listItem4);
		// Each list starts with an empty adapter; loadData fills it.
		mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mArrayAuditForm = new ArrayList<>();
		mAdapter = new CertificateFormAdapter(getContext(), mArrayAuditForm);
		mListItems.setAdapter(mAdapter);
		mAdapter.setItemListener(new CertificateFormAdapter.IOnItemClicklistener() {
			@Override
			public void onItemClick(int position) {
				// The form is read from the adapter, so the position maps to what the adapter
				// shows after the latest replaceData.
				mSelectedForm = mAdapter.getItem(position);
				openForm(mSelectedForm);
			}
		});

		mListItemsSend.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mArrayAuditFormSend = new ArrayList<>();
		mAdapterSend = new CertificateFormAdapter(getContext(), mArrayAuditFormSend);
		mListItemsSend.setAdapter(mAdapterSend);
		mAdapterSend.setItemListener(new CertificateFormAdapter.IOnItemClicklistener() {
			@Override
			public void onItemClick(int position) {
				openForm(mAdapterSend.getItem(position));
			}
		});

		mListItemsValidate.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mArrayAuditFormValidate = new ArrayList<>();
		mAdaptervalidate = new CertificateFormAdapter(getContext(), mArrayAuditFormValidate);
		mListItemsValidate.setAdapter(mAdaptervalidate);
		mAdaptervalidate.setItemListener(new CertificateFormAdapter.IOnItemClicklistener() {
			@Override
			public void onItemClick(int position) {
				openForm(mAdaptervalidate.getItem(position));
			}
		});
	}

	/**
	 * The form travels as an Intent extra, so Form must be Serializable or Parcelable.
	 * overridePendingTransition has to come right after startActivity to apply to this transition.
	 */
	private void openForm(Form selectedForm) {
		Intent intent = new Intent(getActivity(), CertificateFormQuestionsActivity.class);
		intent.putExtra("form", selectedForm);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume makes the lists match the database whenever the screen is
		// visible again, including after returning from CertificateFormQuestionsActivity.
		loadData();
	}

	@Override
	public void loadData() {
		// Status 0 fills the first group, 1 the second and 3 the third.
		mArrayAuditForm = CertificateFormsTableAdapter.getInstance(getActivity()).getByStatus(mAuditProject.getId(), 0);
		mAdapter.replaceData(mArrayAuditForm);
		// The badge count is read back from the adapter after replaceData, and the badge is hidden
		// rather than showing zero: 2 forms show "2", 0 forms set the badge to GONE.
		if (mAdapter.getItemCount() > 0) {
			mTvFormCount.setVisibility(View.VISIBLE);
			mTvFormCount.setText(String.valueOf(mAdapter.getItemCount()));
		} else {
			mTvFormCount.setVisibility(View.GONE);
		}


		mArrayAuditFormSend = CertificateFormsTableAdapter.getInstance(getActivity()).getByStatus(mAuditProject.getId(), 1);
		mAdapterSend.replaceData(mArrayAuditFormSend);
		if (mAdapterSend.getItemCount() > 0) {
			mTvFormSendCount.setVisibility(View.VISIBLE);
			mTvFormSendCount.setText(String.valueOf(mAdapterSend.getItemCount()));
		} else {
			mTvFormSendCount.setVisibility(View.GONE);
		}

		mArrayAuditFormValidate = CertificateFormsTableAdapter.getInstance(getActivity()).getByStatus(mAuditProject.getId(), 3);
		mAdaptervalidate.replaceData(mArrayAuditFormValidate);
		if (mAdaptervalidate.getItemCount() > 0) {
			mTvFormValidateCount.setVisibility(View.VISIBLE);
			mTvFormValidateCount.setText(String.valueOf(mAdaptervalidate.getItemCount()));
		} else {
			mTvFormValidateCount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		mGroupForm.setOnClickListener(this);
		mGroupFormSend.setOnClickListener(this);
		mGroupFormValidate.setOnClickListener(this);
		// Opens the first group at start. With mCurrentGroup still null this takes the else branch
		// of onFormClick, skips the collapse step and makes the first list current with the
		// up/down arrow.
		onFormClick(mGroupForm, mListItems, mImvArrowForm);

	}

	@Override
	public void onClick(View v) {
		// Each header id is routed to onFormClick with its own list and arrow.
		switch (v.getId()) {
			case R.id.group_form2:
				onFormClick(v, mListItems, mImvArrowForm);
				break;
			case R.id.group_form3:
				onFormClick(v, mListItemsSend, mImvArrowFormSend);
				break;
			case R.id.group_form4:
				onFormClick(v, mListItemsValidate, mImvArrowFormValidate);
				break;
		}
	}

	/**
	 * With the open group's header, this flips its list between VISIBLE and GONE and sets the
	 * arrow to match. With another header, it closes the current list, resets its arrow to
	 * ic_next_white and then opens the new one. Example: group 2 open, tap group 3, list 2 goes
	 * GONE and list 3 VISIBLE; tap group 3 again, list 3 goes GONE with the next arrow. The
	 * parameters shadow the fields of the same name, so the field mListItems is not changed here.
	 */
	public void onFormClick(View v, RecyclerView mListItems, ImageView mImvArrow) {
		if (mCurrentGroup == v) {
			mListItemsCurrent.setVisibility(mListItemsCurrent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			if (mListItemsCurrent.getVisibility() == View.VISIBLE) {
				mImvArrowCurrent.setImageResource(R.drawable.ic_up_down_white);
			} else {
				mImvArrowCurrent.setImageResource(R.drawable.ic_next_white);
			}
		} else {
			// Null only on the first call, when there is no open list to close.
			if (mListItemsCurrent != null) {
				mListItemsCurrent.setVisibility(View.GONE);
				mImvArrowCurrent.setImageResource(R.drawable.ic_next_white);
			}
			mCurrentGroup = v;
			mListItemsCurrent = mListItems;
			mImvArrowCurrent = mImvArrow;
			mListItemsCurrent.setVisibility(View.VISIBLE);
			mImvArrowCurrent.setImageResource(R.drawable.ic_up_down_white);
		}
	}
}
