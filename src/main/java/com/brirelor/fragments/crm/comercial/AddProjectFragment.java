/*
 * Form for a new project. It loads every contact and project step from the local tables, lets the
 * user pick them through CRMFormDialogs, validates the input, builds a Project and sends it with
 * CreateProjectTask. The chosen contact and step are kept in fields between clicks and read by
 * save. The ApiListener callbacks show the loading dialog while the request runs, leave the screen
 * on success and alert on error.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter;
import com.brirelor.controls.ws.crm.CreateProjectTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectStep;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A new business (project): its title, client contact (and so its company), step and comment; it
 * is created on the server from today, and the screen closes once it is.
 */
public class AddProjectFragment extends BaseFragment implements View.OnClickListener, ApiListener<Project> {
    private EditText mEdtName, mEdtContact, mEdtStep, mEdtComment;
    private Button mBtnSave;
    private List<Contact> mContacts;
    private List<ProjectStep> mSteps;
    /**
     * Null until a contact is picked; save refuses a missing contact and a contact without a
     * company.
     */
    private Contact mContact;
    /**
     * Preset to the first step when there is one. It stays null when no steps exist, and the
     * project is then sent without a step id or status.
     */
    private ProjectStep mStep;
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_add_project, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        ((CRMMainActivity) getActivity()).setNavTitle(mTATranslations.getTranslation("crm_add_project", "Add business").getValue());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        mDialog = new LoadingDialog(getActivity());
        // The loading dialog cannot be cancelled, so the form stays blocked until a callback
        // dismisses it.
        mDialog.setCancelable(false);
        mEdtName = (EditText) getView().findViewById(R.id.edt_name);
        mEdtContact = (EditText) getView().findViewById(R.id.edt_contact);
        mEdtStep = (EditText) getView().findViewById(R.id.edt_step);
        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mEdtName.setHint(mTATranslations.getTranslation("title_form", "Title").getValue());
        mEdtContact.setHint(mTATranslations.getTranslation("crm_contact", "Contact").getValue());
        mEdtStep.setHint(mTATranslations.getTranslation("crm_step", "Step").getValue());
        mEdtComment.setHint(mTATranslations.getTranslation("comment", "Comment").getValue());
        // When no translation exists, the fallback is the button's own text from the layout.
        mBtnSave.setText(mTATranslations.getTranslation("crm_create", mBtnSave.getText().toString()).getValue());
        mContacts = ContactTableAdapter.getInstance(getActivity()).getAll();
        mSteps = ProjectStepTableAdapter.getInstance(getActivity()).getAll();
        if (!mSteps.isEmpty()) {
            mStep = mSteps.get(0);
            mEdtStep.setText(mStep.getName());
        }
    }

    @Override
    protected void addListener() {
        mEdtContact.setOnClickListener(this);
        mEdtStep.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mEdtContact) {
            List<String> labels = new ArrayList<>();
            // Labels add the company name so people with the same name can be told apart. The
            // current choice is located with indexOf.
            for (Contact contact : mContacts) labels.add(contact.getFirstName() + " " + contact.getLastName() + " - " + contact.getCompanyName());
            CRMFormDialogs.choose(getActivity(), labels, mContacts.indexOf(mContact), new CRMFormDialogs.OnChosen() {
                @Override
                public void onChosen(int position) {
                    mContact = mContacts.get(position);
                    // The field shows only the person's name; the company is taken from the
                    // contact at save time.
                    mEdtContact.setText(mContact.getFirstName() + " " + mContact.getLastName());
                }
            });
        } else if (v == mEdtStep) {
            List<String> labels = new ArrayList<>();
            for (ProjectStep step : mSteps) labels.add(step.getName());
            CRMFormDialogs.choose(getActivity(), labels, mSteps.indexOf(mStep), new CRMFormDialogs.OnChosen() {
                @Override
                public void onChosen(int position) {
                    mStep = mSteps.get(position);
                    mEdtStep.setText(mStep.getName());
                }
            });
        } else if (v == mBtnSave) {
            save();
        }
    }

    private void save() {
        // The "[FIELD]" marker is replaced by the hint of the missing field. For example, an empty
        // title gives "Please enter Title!".
        String compulsory = mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue();
        // The text is trimmed, so a title of only spaces counts as empty.
        if (TextUtils.isEmpty(mEdtName.getText().toString().trim())) {
            ((BaseActivity) getActivity()).showAlert(compulsory.replace("[FIELD]", mEdtName.getHint()));
            return;
        }
        // The company is required because the project copies both the company and its id from the
        // contact.
        if (mContact == null || mContact.getCompany() == null) {
            ((BaseActivity) getActivity()).showAlert(compulsory.replace("[FIELD]", mEdtContact.getHint()));
            return;
        }
        Project project = new Project();
        project.setName(mEdtName.getText().toString().trim());
        project.setContact(mContact);
        project.setContactId(mContact.getId());
        project.setCompany(mContact.getCompany());
        project.setCompanyId(mContact.getCompany().getId());
        project.setCompanyName(mContact.getCompanyName());
        // The begin date is the current time in milliseconds.
        project.setDateBegin(new Date().getTime());
        if (mStep != null) {
            project.setStepId(mStep.getId());
            project.setStatus(mStep.getStatus());
        }
        project.setProjectComment(mEdtComment.getText().toString().trim());
        // The request is sent for the CRM user id stored in preferences.
        new CreateProjectTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), project).execute();
    }

    @Override
    public void onConnectionOpen(BaseTask caller) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask caller, Project project) {
        mDialog.dismiss();
        // Going back closes the form once the server has created the project.
        getActivity().onBackPressed();
    }

    @Override
    public void onConnectionError(BaseTask caller, Exception e) {
        mDialog.dismiss();
        // On error the form keeps its values, so the user can correct them and save again.
        new AlertDialog.Builder(getActivity()).setMessage(e.getMessage())
                .setPositiveButton(mTATranslations.getTranslation("ok", "OK").getValue(), null).show();
    }
}
