/*
 * Shows one CRM company in three sections: main data, contacts and projects, with call, email and
 * map buttons. The company comes in through newInstance and is held in a field. initComponents
 * finds the views, sets the translated headers and starts with the main data selected and both
 * lists hidden. loadData runs on every resume: it fills the fields, shows each button only when
 * its data exists, and rebuilds both list adapters from the contact and project tables. onClick
 * drives the headers as an accordion through their selected state and turns the buttons into dial,
 * email and map intents.
 */
package com.brirelor.fragments.crm.comercial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMCompanyContactAdapter;
import com.brirelor.adapters.crm.CRMProjectListAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.CompanyCategoryTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.CompanyCategory;
import com.brirelor.objects.crm.Project;
import com.brirelor.utils.Commons;
import com.brirelor.utils.TranslationsDataHelper;

public class ClientDetailFragment extends BaseFragment implements View.OnClickListener {
	private View mMainDataLayout;
	private TextView mTvCompanyName;
	private TextView mContactHeader;
	private TextView mProjectHeader;
	private TextView mTvCategory;
	private TextView mTvAddress;
	private View mBtnCall;
	private View mBtnEmail;
	private View mBtnMap;
	private RecyclerView mListContact;
	private RecyclerView mListProject;
	private CRMCompanyContactAdapter mContactAdapter;
	private CRMProjectListAdapter mProjectAdapter;
	private TranslationsDataHelper mTATranslations;
	private Company mCompany;
	private CompanyCategory mCategory;
	private TextView mMainDataHeader;

	public static ClientDetailFragment newInstance(Company company) {
		ClientDetailFragment fragment = new ClientDetailFragment();
		fragment.mCompany = company;

		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initComponents() {
		((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_company", "Companies").getValue());
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mListContact = (RecyclerView) getView().findViewById(R.id.listContact);
		mListProject = (RecyclerView) getView().findViewById(R.id.listProject);
		mTvCompanyName = (TextView) getView().findViewById(R.id.tv_name);
		mTvCategory = (TextView) getView().findViewById(R.id.tv_category);
		mTvAddress = (TextView) getView().findViewById(R.id.tv_address);
		mBtnCall = getView().findViewById(R.id.btn_call);
		mBtnEmail = getView().findViewById(R.id.btn_email);
		mBtnMap = getView().findViewById(R.id.btn_map);
		mMainDataHeader = (TextView) getView().findViewById(R.id.tv_main_data_header);
		mMainDataLayout = getView().findViewById(R.id.main_data_layout);
		mContactHeader = (TextView) getView().findViewById(R.id.tv_contact_header);
		mProjectHeader = (TextView) getView().findViewById(R.id.tv_projects_header);
		mMainDataHeader.setText(mTATranslations.getTranslation("crm_main", "Main datas").getValue());
		mContactHeader.setText(mTATranslations.getTranslation("crm_contacts", "Contacts").getValue());
		mProjectHeader.setText(mTATranslations.getTranslation("crm_project_title", "Affaires").getValue());
		TextView tvAddressHint = (TextView) getView().findViewById(R.id.tv_address_hint);
		tvAddressHint.setText(mTATranslations.getTranslation("address", "Address").getValue());
		TextView tvCategoryHint = (TextView) getView().findViewById(R.id.tv_category_hint);
		tvCategoryHint.setText(mTATranslations.getTranslation("category", "Category").getValue());
		LinearLayoutManager contactLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		// Auto-measure lets each RecyclerView take its height from its items.
		contactLayoutManager.setAutoMeasureEnabled(true);
		mListContact.setLayoutManager(contactLayoutManager);
		LinearLayoutManager projectLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		projectLayoutManager.setAutoMeasureEnabled(true);
		mListProject.setLayoutManager(projectLayoutManager);
		// Matches the accordion state onClick expects at start: main data selected, contacts and
		// projects closed.
		mMainDataHeader.setSelected(true);
		mListContact.setVisibility(View.GONE);
		mListProject.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void loadData() {
		// A category id of 0 skips the lookup; if no category is found, the name stored on the
		// company is shown.
		if (mCompany.getCategoryId() != 0) {
			mCategory = CompanyCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCategoryById(mCompany.getCategoryId());
		}
		mTvCompanyName.setText(mCompany.getName());
		if (mCategory != null) {
			mTvCategory.setText(mCategory.getName());
		} else {
			mTvCategory.setText(mCompany.getCategoryName());
		}

		// An empty address blanks the text. Otherwise it reads address, newline, zip, space,
		// ville: address A, zip Z and ville V give "A\nZ V".
		if (TextUtils.isEmpty(mCompany.getAddress())) {
			mTvAddress.setText("");
		} else {
			mTvAddress.setText(mCompany.getAddress() + "\n" + mCompany.getZip() + " " + mCompany.getVille());
		}

		// Each action button is shown only when the value it uses is non-empty, so onClick never
		// builds a tel:, mailto: or geo: URI from an empty number, email or address.
		if (TextUtils.isEmpty(mCompany.getTel())) {
			mBtnCall.setVisibility(View.GONE);
		} else {
			mBtnCall.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mCompany.getEmail())) {
			mBtnEmail.setVisibility(View.GONE);
		} else {
			mBtnEmail.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(mCompany.getAddress())) {
			mBtnMap.setVisibility(View.GONE);
		} else {
			mBtnMap.setVisibility(View.VISIBLE);
		}
		// Both adapters are rebuilt on every loadData, so the lists re-read the contact and
		// project tables each time the fragment resumes.
		mContactAdapter = new CRMCompanyContactAdapter(getActivity(), ContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).getContactByCompanyId(mCompany.getId()));
		mListContact.setAdapter(mContactAdapter);
		mProjectAdapter = new CRMProjectListAdapter(getActivity(), ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectByCompanyId(mCompany.getId()), new CRMProjectListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Project project) {
				// Reloads the project by id so the detail screen gets the stored row; if none is
				// found, the tapped list item is passed instead.
				Project p = ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectById(project.getId());
				((CRMMainActivity) getActivity()).addFragment(ProjectDetailFragment.newInstance(p != null ? p : project, false), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
			}
		});
		mListProject.setAdapter(mProjectAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_crm_client_detail, container, false);
	}

	@Override
	protected void addListener() {
		mMainDataHeader.setOnClickListener(this);
		mContactHeader.setOnClickListener(this);
		mProjectHeader.setOnClickListener(this);
		mBtnMap.setOnClickListener(this);
		mBtnEmail.setOnClickListener(this);
		mBtnCall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_main_data_header: {
				// Each header flips its own selected state. Selecting one deselects the other two
				// and hides their content; deselecting only hides its own. Example: main data
				// open, tap Contacts, main data hides and contacts show; tap Contacts again, all
				// three sections are closed.
				mMainDataHeader.setSelected(!mMainDataHeader.isSelected());
				if (mMainDataHeader.isSelected()) {
					mMainDataLayout.setVisibility(View.VISIBLE);
					mContactHeader.setSelected(false);
					mProjectHeader.setSelected(false);
					mListContact.setVisibility(View.GONE);
					mListProject.setVisibility(View.GONE);
				} else {
					mMainDataLayout.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.tv_contact_header: {
				mContactHeader.setSelected(!mContactHeader.isSelected());
				if (mContactHeader.isSelected()) {
					mMainDataLayout.setVisibility(View.GONE);
					mMainDataHeader.setSelected(false);
					mListProject.setVisibility(View.GONE);
					mProjectHeader.setSelected(false);
					mListContact.setVisibility(View.VISIBLE);
				} else {
					mListContact.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.tv_projects_header: {
				mProjectHeader.setSelected(!mProjectHeader.isSelected());
				if (mProjectHeader.isSelected()) {
					mMainDataLayout.setVisibility(View.GONE);
					mMainDataHeader.setSelected(false);
					mContactHeader.setSelected(false);
					mListContact.setVisibility(View.GONE);
					mListProject.setVisibility(View.VISIBLE);
				} else {
					mListProject.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.btn_call: {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCompany.getTel()));
				startActivity(intent);
				break;
			}
			case R.id.btn_email: {
				// Uri.fromParts puts the email address in the scheme-specific part of a mailto:
				// URI and encodes it there.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mCompany.getEmail(), null));
				startActivity(emailIntent);
				break;
			}
			case R.id.btn_map: {
				try {
					// The query is the address and the ville joined by a comma. setPackage limits
					// the intent to Google Maps, so without that app startActivity throws
					// ActivityNotFoundException and the catch block runs.
					Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + mCompany.getAddress() + "," + mCompany.getVille());
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					mapIntent.setPackage("com.google.android.apps.maps");
					startActivity(mapIntent);
				} catch (Exception ex) {
					// The fallback opens a Google Maps web directions URL from the current
					// location to the company; with no known location, nothing is opened.
					if (Commons.currentLocation != null) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://maps.google.com/maps?" +
										"saddr="+ Commons.currentLocation.latitude +"," + Commons.currentLocation.longitude + "&daddr=" + mCompany.getAddress() + "," + mCompany.getVille())));
					}
				}
				break;
			}
		}
	}
}
