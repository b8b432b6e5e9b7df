/*
 * Second step of adding a contact: a form, prefilled from the contact given to newInstance or left
 * blank, where names, phones and email are typed and gender, company and category are picked from
 * single-choice dialogs. initComponents loads the company and category lists and the activity's
 * current company, binds and localizes the views, then calls loadData to fill defaults. The picked
 * company and category live in mCurrentItemCompany and mCurrentItemCategory, and gender lives in
 * its field's text. showCustomDialog writes this state and onClick reads it. Save checks the
 * fields, builds a new Contact, stores it through ContactTableAdapter, starts CreateContactTask
 * when online, and goes back.
 */
package com.brirelor.fragments.crm.comercial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.UserCategoryTableAdapter;
import com.brirelor.controls.ws.crm.CreateContactTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.crm.UserCategory;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddContactStep2Fragment extends BaseFragment implements View.OnClickListener, ApiListener {
    private TranslationsDataHelper mTATranslations;
    /**
     * Set only by newInstance; null means a blank form. loadData copies only its names, phones and
     * email into the fields.
     */
    private Contact mTmpContact;
    private EditText mEdtGender, mEdtFirstName, mEdtLastName, mEdtCompany, mEdtCategory, mEdtTel, mEdtTel2, mEdtEmail;
    /**
     * Filled in initComponents; dialog row indices map directly onto these list positions.
     */
    private ArrayList<Company> mListCompany;
    private ArrayList<UserCategory> mListCategory;
    /**
     * Save reads these objects, not the read-only text fields, to set the contact's company and
     * category.
     */
    private UserCategory mCurrentItemCategory;
    private Company mCurrentItemCompany;

    private View mBtnSelectGender, mBtnSelectCompany, mBtnSelectCategory;
    private Button mBtnSave;

    private LoadingDialog mDialog;

    public static AddContactStep2Fragment newInstance(Contact contact) {
        AddContactStep2Fragment frag = new AddContactStep2Fragment();
        frag.mTmpContact = contact;
        return frag;
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity)getActivity()).showCRMActionComercial();

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mTATranslations = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance());
        // Reads every stored company and category once, at init; loadData copes with a null or
        // empty list.
        mListCompany = CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        mListCategory = UserCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        // The activity's current company, if any, wins over the first list entry in loadData.
        mCurrentItemCompany = ((CRMMainActivity)getActivity()).getCrtCompany();

        mBtnSave = (Button) getView().findViewById(R.id.btn_save);

        mEdtGender = (EditText) getView().findViewById(R.id.tv_gender);
        // With no key listener or movement method, gender, company and category cannot be typed;
        // only the dialogs change them.
        mEdtGender.setMovementMethod(null);
        mEdtGender.setKeyListener(null);

        mEdtFirstName = (EditText) getView().findViewById(R.id.edt_firstname);
        mEdtLastName = (EditText) getView().findViewById(R.id.edt_lastname);
        mEdtCompany = (EditText) getView().findViewById(R.id.edt_company);
        mEdtCompany.setMovementMethod(null);
        mEdtCompany.setKeyListener(null);
        mEdtCategory = (EditText) getView().findViewById(R.id.edt_category);
        mEdtCategory.setMovementMethod(null);
        mEdtCategory.setKeyListener(null);
        mEdtTel = (EditText) getView().findViewById(R.id.edt_tel);
        mEdtTel2 = (EditText) getView().findViewById(R.id.edt_tel2);
        mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);

        mBtnSelectGender = getView().findViewById(R.id.layout_gender);
        mBtnSelectCompany = getView().findViewById(R.id.layout_company);
        mBtnSelectCategory = getView().findViewById(R.id.layout_category);

        // These localized hints are reused in onClick as the field names inside the
        // compulsory-field alert.
        mEdtFirstName.setHint(mTATranslations.getTranslation("firstname", mEdtFirstName.getHint().toString()).getValue());
        mEdtLastName.setHint(mTATranslations.getTranslation("lastname", mEdtLastName.getHint().toString()).getValue());
        mEdtTel.setHint(mTATranslations.getTranslation("tel", mEdtTel.getHint().toString()).getValue());
        mEdtTel2.setHint(mTATranslations.getTranslation("mobile", mEdtTel2.getHint().toString()).getValue());
        mEdtEmail.setHint(mTATranslations.getTranslation("mail", mEdtEmail.getHint().toString()).getValue());
        mBtnSave.setText(mTATranslations.getTranslation("save", mBtnSave.getText().toString()).getValue());

        // Must run after the fields are bound above, since it writes into them.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_crm_add_contact_step2, container, false);
        return contentView;
    }

    @Override
    public void loadData() {
        // Company falls back from the activity's company to the first stored company; with
        // neither, the field stays empty and mCurrentItemCompany stays null.
        if (mCurrentItemCompany != null) {
            mEdtCompany.setText(mCurrentItemCompany.getName());
        } else if (mListCompany != null && mListCompany.size() > 0) {
            mEdtCompany.setText(mListCompany.get(0).getName());
            mCurrentItemCompany = mListCompany.get(0);
        }

        // Category always defaults to the first stored category; if none exist it stays null and
        // save sets no category id.
        if (mListCategory != null && mListCategory.size() > 0) {
            mEdtCategory.setText(mListCategory.get(0).getName());
            mCurrentItemCategory = mListCategory.get(0);
        }

        // Null values become empty text; gender, company and category are not taken from the
        // passed contact.
        if (mTmpContact != null) {
            mEdtFirstName.setText(mTmpContact.getFirstName() == null ? "" : mTmpContact.getFirstName());
            mEdtLastName.setText(mTmpContact.getLastName() == null ? "" : mTmpContact.getLastName());
            mEdtTel.setText(mTmpContact.getTel() == null ? "" : mTmpContact.getTel());
            mEdtTel2.setText(mTmpContact.getTel2() == null ? "" : mTmpContact.getTel2());
            mEdtEmail.setText(mTmpContact.getEmail() == null ? "" : mTmpContact.getEmail());
        }
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity)getActivity()).showCRMActionComercial();
        ((CRMMainActivity)getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_save:
                // Email is optional and checked only when not empty. The checks run as email
                // format, then first name, then last name, and the first failure stops the save.
                if (mEdtEmail.getText().toString().length() > 0 && !validateEmail(mEdtEmail)) {
                    showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
                    return;
                }

                // The hint replaces "[FIELD]": a hint of "First name" with the default text gives
                // "Please enter First name!".
                if (mEdtFirstName.getText().toString().length() == 0) {
                    ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtFirstName.getHint()));
                    return;
                }

                if (mEdtLastName.getText().toString().length() == 0) {
                    ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtLastName.getHint()));
                    return;
                }

                Contact contact = new Contact();
                // Only the exact text "Mr" maps to "M"; "Ms" or a gender never chosen (empty text)
                // maps to "W".
                if (mEdtGender.getText().toString().equals("Mr")) {
                    contact.setCilvilite("M");
                } else {
                    contact.setCilvilite("W");
                }

                contact.setFirstName(mEdtFirstName.getText().toString());
                contact.setLastName(mEdtLastName.getText().toString());
                // May be null when there is no current company and no stored company.
                contact.setCompany(mCurrentItemCompany);
                if (mCurrentItemCategory != null) {
                    contact.setUserCategoryId(mCurrentItemCategory.getId());
                }
                contact.setTel(mEdtTel.getText().toString());
                contact.setTel2(mEdtTel2.getText().toString());
                contact.setEmail(mEdtEmail.getText().toString());

                // Stored locally first, whatever the network state.
                ContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(contact);

                // The remote create starts only when connected; offline, no request is made here.
                if (Utils.isNetworkConnected(getActivity())) {
                    new CreateContactTask(getActivity(), null, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), contact).execute();
                }

                // Leaves the form right after saving, without waiting for the task.
                getActivity().onBackPressed();
                break;

            case R.id.layout_gender:
                // Passing two nulls selects gender mode in showCustomDialog.
                showCustomDialog(null, null);
                break;

            case R.id.layout_company:
                showCustomDialog(mListCompany, null);
                break;

            case R.id.layout_category:
                showCustomDialog(null, mListCategory);
                break;

        }
    }

    @Override
    protected void addListener() {
        mBtnSave.setOnClickListener(this);
        mBtnSelectGender.setOnClickListener(this);
        mBtnSelectCompany.setOnClickListener(this);
        mBtnSelectCategory.setOnClickListener(this);
    }

    /**
     * The mode is chosen by which list is non-null: company is checked first, then category, and
     * otherwise the fixed Mr/Ms gender list. The current choice is preselected by id, or by "Ms"
     * text for gender. Tapping a row updates the shown text and, for company and category, the
     * current object, then closes the dialog.
     */
    private void showCustomDialog(final ArrayList<Company> listCompany, final ArrayList<UserCategory> listCategory) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice);

        // Defaults to row 0, so when no id matches the first row appears checked; for example, a
        // current company with id 7 at list index 2 gives 2.
        int iChecked = 0;
        if (listCompany != null) {
            for (int i = 0; i < listCompany.size(); i++) {
                Company item = listCompany.get(i);
                arrayAdapter.add(item.getName());
                if (mCurrentItemCompany != null && mCurrentItemCompany.getId() == item.getId())
                    iChecked = i;
            }
        } else if (listCategory != null) {
            for (int i = 0; i < listCategory.size(); i++) {
                UserCategory item = listCategory.get(i);
                arrayAdapter.add(item.getName());
                if (mCurrentItemCategory != null && mCurrentItemCategory.getId() == item.getId())
                    iChecked = i;
            }
        } else {
            // These labels must match the "Mr" comparison in onClick and the "Ms" check just
            // below.
            arrayAdapter.add("Mr");
            arrayAdapter.add("Ms");
            if (mEdtGender.getText().toString().equals("Ms")) {
                iChecked = 1;
            }
        }

        builderSingle.setSingleChoiceItems(arrayAdapter, iChecked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The adapter was filled in list order, so which indexes both the adapter and the
                // list.
                String strName = arrayAdapter.getItem(which);

                if (listCompany != null) {
                    mEdtCompany.setText(strName);
                    mCurrentItemCompany = listCompany.get(which);
                } else if (listCategory != null) {
                    mEdtCategory.setText(strName);
                    mCurrentItemCategory = listCategory.get(which);
                } else {
                    mEdtGender.setText(strName);
                }

                dialogInterface.dismiss();
            }
        });

        builderSingle.show();
    }

    /**
     * Same whole-text match as in the first step; empty text fails, which is why onClick calls it
     * only for a non-empty email.
     */
    public boolean validateEmail(EditText edtEmail) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(edtEmail.getText().toString());
        return matcher.matches();
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {

    }

    @Override
    public void onConnectionOpen(BaseTask baseTask) {

    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object o) {

    }
}
