/*
 * Shows one CRM contact. It displays the contact's name, company, function and address, buttons to
 * call, text and email them, and two collapsible lists: one with the contact's company and one
 * with their projects. initComponents restores the contact and finds the views, and addListener
 * routes clicks to onClick. loadData runs on every resume; it fills the texts, hides buttons whose
 * data is empty, and rebuilds both list adapters from the database. The two headers act as
 * exclusive tabs, so at most one list is visible, and tapping a row pushes the company or project
 * detail fragment into the main frame.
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
import com.brirelor.adapters.crm.CRMClientListAdapter;
import com.brirelor.adapters.crm.CRMProjectListAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.crm.Project;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ContactDetailFragment extends BaseFragment implements View.OnClickListener {
    private CRMClientListAdapter mCompaniesAdapter;
    private RecyclerView mListCompanies;
    private RecyclerView mListProject;
    private TranslationsDataHelper mTATranslations;
    private CRMProjectListAdapter mProjectAdapter;
    private View mBtnCall;
    private View mBtnCall2;
    private View mBtnMessage;
    private View mBtnEmail;
    private View mBtnMap;
    private TextView mProjectHeader;
    private TextView mCompaniesHeader;
    /**
     * Contact on display, set by newInstance or read back from the arguments in initComponents;
     * every text and action reads from it.
     */
    private Contact mContact;
    private TextView mTvName;
    private TextView mTvCompanyName;
    private TextView mTvCategory;
    private TextView mTvAddress;
    private TextView mTvZip;


    /**
     * The contact is held in a field and also in the arguments bundle, from which it is restored if
     * the system rebuilds the fragment through the no-argument constructor.
     */
    static public ContactDetailFragment newInstance(Contact contact) {
        ContactDetailFragment fragment = new ContactDetailFragment();
        fragment.mContact = contact;
        Bundle args = new Bundle();
        args.putSerializable("contact", contact);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        // The field is null when the fragment was rebuilt without newInstance's assignment, so the
        // serialized copy in the arguments supplies the contact.
        if (mContact == null) {
            mContact = (Contact) getArguments().getSerializable("contact");
        }
        CRMMainActivity activity = (CRMMainActivity) getActivity();
        activity.setNavTitle(TranslationsDataHelper.getInstance(activity).getTranslation("crm_contact_title", "Contacts").getValue());

        mTATranslations = TranslationsDataHelper.getInstance(getActivity());

        mListCompanies = (RecyclerView) getView().findViewById(R.id.listCompanies);
        mListProject = (RecyclerView) getView().findViewById(R.id.listProject);
        mTvName = (TextView) getView().findViewById(R.id.tv_name);
        mTvCompanyName = (TextView) getView().findViewById(R.id.tv_company_name);
        mTvCategory = (TextView) getView().findViewById(R.id.tv_category);
        mTvAddress = (TextView) getView().findViewById(R.id.tv_address);
        mTvZip = (TextView) getView().findViewById(R.id.tv_zip);
        mBtnCall = getView().findViewById(R.id.btn_call);
        mBtnCall2 = getView().findViewById(R.id.btn_call2);
        mBtnMessage = getView().findViewById(R.id.btn_message);
        mBtnEmail = getView().findViewById(R.id.btn_email);
        mBtnMap = getView().findViewById(R.id.btn_map);
        mCompaniesHeader = (TextView) getView().findViewById(R.id.tv_companies_header);
        mProjectHeader = (TextView) getView().findViewById(R.id.tv_projects_header);
        mCompaniesHeader.setText(mTATranslations.getTranslation("crm_company", "Société").getValue());
        mProjectHeader.setText(mTATranslations.getTranslation("crm_project_title", "Affaires").getValue());

        // Each RecyclerView needs its own layout manager; auto-measure lets each vertical list
        // size itself to its rows.
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        mListCompanies.setLayoutManager(manager);

        final LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager1.setAutoMeasureEnabled(true);
        mListProject.setLayoutManager(manager1);
        // Both lists start hidden and stay so until one of the headers is tapped (see onClick).
        mListCompanies.setVisibility(View.GONE);
        mListProject.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refreshes texts, buttons and lists when the user returns from a
        // detail screen pushed on top.
        loadData();

    }

    @Override
    public void loadData() {
        // Needs mContact set and the views found, so initComponents must have run before this.
        mTvName.setText(mContact.getFirstName() + " " + mContact.getLastName());
        mTvAddress.setText(TextUtils.isEmpty(mContact.getCompanyAddress()) ? "" : mContact.getCompanyAddress());
        // A null or empty zip or city becomes "". For example, zip 75001 and city Paris give
        // "75001 Paris", and with both missing the line is a single space.
        String zipSrt = TextUtils.isEmpty(mContact.getCompanyZip()) ? "" : mContact.getCompanyZip();
        String cityStr = TextUtils.isEmpty(mContact.getCompanyVille()) ? "" : mContact.getCompanyVille();
        mTvZip.setText(zipSrt + " " + cityStr);
        // A linked Company object takes precedence; otherwise the company name stored on the
        // contact itself is shown.
        if (mContact.getCompany() != null) {
            mTvCompanyName.setText(mContact.getCompany().getName());
        } else {
            mTvCompanyName.setText(mContact.getCompanyName());
        }

        mTvCategory.setText(mContact.getFunctionName());


        // Each action button is shown only when the field it uses is non-empty, so onClick never
        // builds a tel:, smsto: or mailto: URI from an empty value.
        if (TextUtils.isEmpty(mContact.getTel()))
            mBtnCall.setVisibility(View.GONE);
        else
            mBtnCall.setVisibility(View.VISIBLE);

        // The second number controls both the second call button and the message button, because
        // the SMS is sent to tel2.
        if (TextUtils.isEmpty(mContact.getTel2())) {
            mBtnCall2.setVisibility(View.GONE);
            mBtnMessage.setVisibility(View.GONE);
        } else {
            mBtnCall2.setVisibility(View.VISIBLE);
            mBtnMessage.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mContact.getEmail())) {
            mBtnEmail.setVisibility(View.GONE);
        } else {
            mBtnEmail.setVisibility(View.VISIBLE);
        }

        // The map button is hidden here whatever the address data.
        mBtnMap.setVisibility(View.GONE);

        // The company list always holds exactly one entry: the contact's company, looked up by its
        // id.
        ArrayList<Company> companies = new ArrayList<>();
        Company comp = CompanyTableAdapter.getInstance(getActivity()).getById(mContact.getCompanyId());
        companies.add(comp);

        mCompaniesAdapter = new CRMClientListAdapter(getActivity(), companies, new CRMClientListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Company model) {
                // The tapped company is re-read by id before its detail screen is added to the
                // main frame with slide animations for entering and leaving.
                Company company = CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(model.getId());
                ((CRMMainActivity) getActivity()).addFragment(ClientDetailFragment.newInstance(company), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        mListCompanies.setAdapter(mCompaniesAdapter);
        // Projects are read from the database, filtered by this contact's id.
        mProjectAdapter = new CRMProjectListAdapter(getActivity(), ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectByContactId(mContact.getId()), new CRMProjectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Project model) {
                // If the re-read by id finds nothing, the row's own Project object is passed on
                // instead, so a tap still opens a detail screen.
                Project project = ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectById(model.getId());
                if (project == null)
                    project = model;

                ((CRMMainActivity) getActivity()).addFragment(ProjectDetailFragment.newInstance(project, false), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

            }
        });
        mListProject.setAdapter(mProjectAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_contact_detail, container, false);
    }

    @Override
    protected void addListener() {
        // Uses the views found in initComponents, so that method must have run first; all buttons
        // and both headers share onClick below.
        mBtnMap.setOnClickListener(this);
        mBtnCall2.setOnClickListener(this);
        mBtnMessage.setOnClickListener(this);
        mBtnEmail.setOnClickListener(this);
        mBtnCall.setOnClickListener(this);
        mCompaniesHeader.setOnClickListener(this);
        mProjectHeader.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContact.getTel()));
                startActivity(callIntent);
                break;
            case R.id.btn_call2:
                Intent callIntent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContact.getTel2()));
                startActivity(callIntent2);
                break;
            case R.id.btn_message:
                // smsto: opens a messaging app addressed to the second number.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mContact.getTel2())));
                break;
            case R.id.btn_email:
                // Uri.fromParts builds a mailto URI with the address encoded as its
                // scheme-specific part.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts(
                                "mailto", mContact.getEmail(), null));
                startActivity(mailIntent);
                break;
            case R.id.tv_companies_header:
                // The headers behave as exclusive tabs, and selecting one deselects the other and
                // hides its list. For example, with companies open, tapping the projects header
                // hides companies and shows projects; tapping it again closes projects, leaving
                // both lists hidden.
                mCompaniesHeader.setSelected(!mCompaniesHeader.isSelected());
                if (mCompaniesHeader.isSelected()) {
                    mProjectHeader.setSelected(false);
                    mListProject.setVisibility(View.GONE);
                    mListCompanies.setVisibility(View.VISIBLE);
                } else {
                    mListCompanies.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_projects_header:
                mProjectHeader.setSelected(!mProjectHeader.isSelected());
                if (mProjectHeader.isSelected()) {
                    mCompaniesHeader.setSelected(false);
                    mListCompanies.setVisibility(View.GONE);
                    mListProject.setVisibility(View.VISIBLE);
                } else {
                    mListProject.setVisibility(View.GONE);
                }
                break;
        }
    }


}
