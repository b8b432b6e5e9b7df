/*
 * Collects a new company, and optionally its first contact, then saves them locally and, when
 * online, sends them to the server. initComponents reads the user categories, companies, company
 * categories and origins from local tables, binds and translates the form, and then calls
 * loadData. loadData preselects the first entry of each list and copies any contact given to
 * newInstance. getAddressFromLocation then fills the address from the current position. Read-only
 * fields open single-choice dialogs that set both the shown text and the matching mCurrent
 * selection field. On save, onClick validates the form, stores the records, starts an upload task
 * if a network is present and leaves the screen.
 */
package com.brirelor.fragments.crm.comercial;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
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
import com.brirelor.controls.db.crm.comercial.CompanyCategoryTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyOriginTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.UserCategoryTableAdapter;
import com.brirelor.controls.ws.crm.CreateCompanyTask;
import com.brirelor.controls.ws.crm.CreateContactsTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.CompanyCategory;
import com.brirelor.objects.crm.CompanyOrigin;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.crm.UserCategory;
import com.brirelor.utils.Commons;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AddCompanyStep2Fragment extends BaseFragment implements View.OnClickListener, ApiListener {
  private EditText mEdtGender;
  private EditText mEdtCategory;
  private EditText mEdtCity;
  private EditText mEdtCategoryCompany;
  private EditText mEdtOrigine;
  /**
   * Both lists are read once in initComponents, and their order fixes the rows of the selection
   * dialogs, so a dialog row index is also an index into the list.
   */
  private ArrayList<CompanyCategory> mListCategoryCompany;
  private ArrayList<CompanyOrigin> mListOrigineCompany;
  private EditText mEdtCountry;
  private EditText mEdtZip;
  private EditText mEdtAddress;
  private EditText mEdtNameCompany;
  private Button mBtnSave;
  private EditText mEdtFirstName;
  private EditText mEdtEmail;
  private EditText mEdtTel2;
  private EditText mEdtTel;
  private EditText mEdtLastName;
  private TranslationsDataHelper mTATranslations;
  private LoadingDialog mDialog;
  private View mBtnSelectGender;
  private View mBtnSelectCategory;
  private ArrayList<UserCategory> mListCategory;
  private ArrayList<Company> mListCompany;
  /**
   * Holds the user category the contact will get; null only when the category table was empty, and
   * then the saved contact gets no category id.
   */
  private UserCategory mCurrentItemCategory;
  private CompanyCategory mCurrentItemCompanyCategory;
  private View mBtnSelectCategoryCom;
  private CompanyOrigin mCurrentItemCompanyOrigin;
  private View mBtnSelectOrigine;
  /**
   * Set only by newInstance and read only by loadData, which copies its name, phone and email
   * values into the contact fields.
   */
  private Contact mTmpContact;

  /**
   * Creates the fragment and keeps the given contact, which may be null, so loadData can prefill
   * the form with it.
   */
  public static AddCompanyStep2Fragment newInstance(Contact item) {
    AddCompanyStep2Fragment ret = new AddCompanyStep2Fragment();
    ret.mTmpContact = item;
    return ret;
  }

  @Override
  @SuppressLint("NewApi")
  protected void initComponents() {
    ((CRMMainActivity) getActivity()).showCRMActionComercial();
    ((CRMMainActivity) getActivity()).setNavTitle(
        TranslationsDataHelper.getInstance(getActivity())
            .getTranslation("crm_contact_company", "Add company")
            .getValue());

    // The loading dialog is made non-cancelable so that back presses and outside touches cannot
    // dismiss it.
    mDialog = new LoadingDialog(getActivity());
    mDialog.setCancelable(false);
    mTATranslations = TranslationsDataHelper.getInstance(getActivity());

    // The four lists are read synchronously from the local tables through the application instance
    // before any view is bound, because loadData and the dialogs index into them.
    mListCompany = CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
    mListCategory = UserCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
    mListCategoryCompany = CompanyCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
    mListOrigineCompany = CompanyOriginTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
    mBtnSave = (Button) getView().findViewById(R.id.btn_save);
    mEdtGender = (EditText) getView().findViewById(R.id.tv_gender);
    // Clearing the movement method and key listener stops keyboard editing, so this value changes
    // only through the selection dialog opened from its surrounding layout.
    mEdtGender.setMovementMethod(null);
    mEdtGender.setKeyListener(null);
    mEdtFirstName = (EditText) getView().findViewById(R.id.edt_firstname);
    mEdtLastName = (EditText) getView().findViewById(R.id.edt_lastname);
    mEdtCategory = (EditText) getView().findViewById(R.id.edt_category);
    mEdtCategory.setMovementMethod(null);
    mEdtCategory.setKeyListener(null);
    mEdtTel = (EditText) getView().findViewById(R.id.edt_tel);
    mEdtTel2 = (EditText) getView().findViewById(R.id.edt_tel2);
    mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
    mEdtNameCompany = (EditText) getView().findViewById(R.id.edt_name_company);
    mEdtAddress = (EditText) getView().findViewById(R.id.edt_address);
    mEdtZip = (EditText) getView().findViewById(R.id.edt_zip);
    mEdtCity = (EditText) getView().findViewById(R.id.edt_city);
    mEdtCountry = (EditText) getView().findViewById(R.id.edt_country);
    mEdtCategoryCompany = (EditText) getView().findViewById(R.id.edt_category_company);
    mEdtCategoryCompany.setMovementMethod(null);
    mEdtCategoryCompany.setKeyListener(null);
    mEdtOrigine = (EditText) getView().findViewById(R.id.edt_origine);
    mEdtOrigine.setMovementMethod(null);
    mEdtOrigine.setKeyListener(null);

    // These surrounding layouts, not the EditTexts, receive the clicks that open the dialogs;
    // addListener registers them.
    mBtnSelectGender = getView().findViewById(R.id.layout_gender);
    mBtnSelectCategory = getView().findViewById(R.id.layout_category);
    mBtnSelectCategoryCom = getView().findViewById(R.id.layout_category_company);
    mBtnSelectOrigine = getView().findViewById(R.id.layout_origine);

    // Each hint is replaced by its translation, with the layout's own hint as the fallback. The
    // compulsory-field alerts in onClick reuse these hints, so the alert names the field in the
    // same language as the form.
    mEdtNameCompany.setHint(mTATranslations.getTranslation("company", mEdtNameCompany.getHint().toString()).getValue());
    mEdtAddress.setHint(mTATranslations.getTranslation("address", mEdtAddress.getHint().toString()).getValue());
    mEdtZip.setHint(mTATranslations.getTranslation("zip", mEdtZip.getHint().toString()).getValue());
    mEdtCity.setHint(mTATranslations.getTranslation("city", mEdtCity.getHint().toString()).getValue());
    mEdtCountry.setHint(mTATranslations.getTranslation("country", mEdtCountry.getHint().toString()).getValue());

    mEdtFirstName.setHint(mTATranslations.getTranslation("firstname", mEdtFirstName.getHint().toString()).getValue());
    mEdtLastName.setHint(mTATranslations.getTranslation("lastname", mEdtLastName.getHint().toString()).getValue());
    mEdtTel.setHint(mTATranslations.getTranslation("tel", mEdtTel.getHint().toString()).getValue());
    mEdtTel2.setHint(mTATranslations.getTranslation("mobile", mEdtTel2.getHint().toString()).getValue());
    mEdtEmail.setHint(mTATranslations.getTranslation("mail", mEdtEmail.getHint().toString()).getValue());

    mBtnSave.setText(mTATranslations.getTranslation("save", mBtnSave.getText().toString()).getValue());

    // loadData needs the lists and views bound above. getAddressFromLocation runs last, so the
    // address, city and country it finds overwrite any earlier text.
    loadData();

    getAddressFromLocation();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The layout is inflated without attaching it; container only supplies layout parameters.
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_crm_add_company_step2, container, false);
  }

  /**
   * Preselects index 0 of each non-empty list; for user categories [A, B], the field shows A and
   * mCurrentItemCategory is A. A null contact value is written as an empty string.
   */
  @Override public void loadData() {
    if(mListCategory != null && mListCategory.size() > 0) {
      mEdtCategory.setText(mListCategory.get(0).getName());
      mCurrentItemCategory = mListCategory.get(0);
    }

    if(mListCategoryCompany != null && mListCategoryCompany.size() > 0) {
      mEdtCategoryCompany.setText(mListCategoryCompany.get(0).getName());
      mCurrentItemCompanyCategory = mListCategoryCompany.get(0);
    }

    if(mListOrigineCompany != null && mListOrigineCompany.size() > 0) {
      mEdtOrigine.setText(mListOrigineCompany.get(0).getName());
      mCurrentItemCompanyOrigin = mListOrigineCompany.get(0);
    }

    if(mTmpContact != null) {
      mEdtFirstName.setText(mTmpContact.getFirstName() == null ? "" : mTmpContact.getFirstName());
      mEdtLastName.setText(mTmpContact.getLastName() == null ? "" : mTmpContact.getLastName());
      mEdtTel.setText(mTmpContact.getTel() == null ? "" : mTmpContact.getTel());
      mEdtTel2.setText(mTmpContact.getTel2() == null ? "" : mTmpContact.getTel2());
      mEdtEmail.setText(mTmpContact.getEmail() == null ? "" : mTmpContact.getEmail());
    }
  }

  @Override public void onConnectionOpen(BaseTask task) {

  }

  @Override public void onConnectionError(BaseTask task, Exception e) {

  }

  @Override public void onConnectionSuccess(BaseTask task, Object output) {

  }

  /**
   * Dispatches on the clicked view's id. The save branch checks the fields in order and returns at
   * the first failure, so at most one message is shown and nothing is stored.
   */
  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_save:
        // Email is optional: an empty field skips the check, while a non-empty one must fully
        // match the platform email pattern.
        if(mEdtEmail.getText().toString().length() > 0) {
          if (validateEmail(mEdtEmail) == false) {
            showToast(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
            return;
          }
        }
        // The [FIELD] placeholder in the translated message is replaced by the field's hint; with
        // the fallback text and a hint of "Company", the alert reads "Please enter Company!".
        if(mEdtNameCompany.getText().toString().length() == 0) {
          ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtNameCompany.getHint()));
          return;
        }

        if(mEdtAddress.getText().toString().length() == 0) {
          ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtAddress.getHint()));
          return;
        }

        if(mEdtAddress.getText().toString().length() == 0) {
          ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtAddress.getHint()));
          return;
        }

        // A first name decides whether a contact is created, so the last name is required only
        // when a first name is given.
        if(mEdtFirstName.getText().toString().length() > 0) {
          if(mEdtLastName.getText().toString().length() == 0) {
            ((BaseActivity)getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtLastName.getHint()));
            return;
          }
        }

        // Category and origin ids are set only when a selection exists; an empty source table
        // leaves them unset.
        Company company = new Company();
        company.setName(mEdtNameCompany.getText().toString());
        if(mCurrentItemCompanyCategory != null) {
          company.setCategoryId(mCurrentItemCompanyCategory.getId());
        }
        if(mCurrentItemCompanyOrigin != null) {
          company.setOriginId(mCurrentItemCompanyOrigin.getId());
        }
        company.setAddress(mEdtAddress.getText().toString());
        company.setVille(mEdtCity.getText().toString());
        company.setCountry(mEdtCountry.getText().toString());
        company.setZip(mEdtZip.getText().toString());

        if(mEdtFirstName.getText().toString().length() > 0) {
          Contact contact1 = new Contact();
          // Only the exact text "Mr" maps to "M"; any other gender text, including "Ms", maps to
          // "W".
          if(mEdtGender.getText().toString().equals("Mr")) {
            contact1.setCilvilite("M");
          }else {
            contact1.setCilvilite("W");
          }
          contact1.setFirstName(mEdtFirstName.getText().toString());
          contact1.setLastName(mEdtLastName.getText().toString());
          if(mCurrentItemCategory != null) {
            contact1.setUserCategoryId(mCurrentItemCategory.getId());
          }
          contact1.setTel(mEdtTel.getText().toString());
          contact1.setTel2(mEdtTel2.getText().toString());
          contact1.setEmail(mEdtEmail.getText().toString());

          // The company is stored locally before the contact references it through setCompany.
          CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(company);

          contact1.setCompany(company);
          ContactTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(contact1);
          // Only the contact is uploaded here, and it carries the company through setCompany.
          // Without a network, both records stay only in the local tables. The listener argument
          // is null, so this fragment is not told the result.
          if(Utils.isNetworkConnected(getActivity())) {
            CreateContactsTask task = new CreateContactsTask(getActivity(), null, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), Arrays.asList(contact1));
            task.execute();
          }
        } else {
          // Without a first name, only the company is stored and, when online, uploaded on its
          // own.
          CompanyTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(company);
          if(Utils.isNetworkConnected(getActivity())) {
            CreateCompanyTask task = new CreateCompanyTask(getActivity(), null, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), company);
            task.execute();
          }
        }

        // The screen is left right after the task is started, without waiting for the upload
        // result.
        getActivity().onBackPressed();
        break;
      case R.id.layout_gender:
        // Passing no category list puts the dialog in gender mode with the fixed Mr and Ms
        // choices.
        showCustomDialog(null, null);
        break;
      case R.id.layout_category:
        showCustomDialog(null, mListCategory);
        break;
      case R.id.layout_company:
        showCustomDialog(mListCompany, null);
        break;
        case R.id.layout_category_company:
        showCompanyCustomDialog(mListCategoryCompany, null);
        break;
        case R.id.layout_origine:
        showCompanyCustomDialog(null, mListOrigineCompany);
        break;
    }
  }

  @Override
  protected void addListener() {
    mBtnSave.setOnClickListener(this);
    mBtnSelectGender.setOnClickListener(this);
    mBtnSelectCategory.setOnClickListener(this);
    mBtnSelectCategoryCom.setOnClickListener(this);
    mBtnSelectOrigine.setOnClickListener(this);
  }

  /**
   * Serves two pickers: a non-null item list shows user categories, and a null one shows the
   * gender choices.
   */
  private void showCustomDialog(final ArrayList<Company> element, final ArrayList<UserCategory> item) {
    AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice);
    // The preselected row is found by id. With categories [A, B, C] and a current category whose
    // id equals C's id, the loop leaves index 2; without a match it stays 0.
    int currentSelectedIndex = 0;
    if(item != null) {
      for (int i = 0; i < item.size(); i++) {
        UserCategory t = item.get(i);
        arrayAdapter.add(t.getName());
        if(mCurrentItemCategory == null) continue;
        if(mCurrentItemCategory.getId() == t.getId()) {
          currentSelectedIndex = i;
        }
      }
    }else {
      // No category list given: the dialog selects the gender
      arrayAdapter.add("Mr");
      arrayAdapter.add("Ms");
      // Only an exact "Ms" preselects row 1; any other text, including an empty field, preselects
      // "Mr".
      if(mEdtGender.getText().toString().equals("Ms")) {
        currentSelectedIndex = 1;
      }
    }

    builderSingle.setSingleChoiceItems(arrayAdapter, currentSelectedIndex, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row; the adapter was filled in list order, so item.get(which) is the
        // category that row shows.
        String strName = arrayAdapter.getItem(which);
        if(item != null) {
          mEdtCategory.setText(strName);
          mCurrentItemCategory = item.get(which);
        }else{
          mEdtGender.setText(strName);
        }
        dialog.dismiss();
      }
    });
    builderSingle.show();
  }

  /**
   * Shows company categories when item is non-null, and otherwise origins from item1. The chosen
   * row updates both the field text and the matching current selection.
   */
  private void showCompanyCustomDialog(final ArrayList<CompanyCategory> item, final ArrayList<CompanyOrigin> item1) {
    AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice);
    // As in showCustomDialog, the row whose id matches the current selection is preselected, and
    // row 0 is used when nothing matches.
    int currentSelectedIndex = 0;
    if(item != null) {
      for (int i = 0; i < item.size(); i++) {
        CompanyCategory t = item.get(i);
        arrayAdapter.add(t.getName());
        if(mCurrentItemCompanyCategory == null) continue;
        if(mCurrentItemCompanyCategory.getId() == t.getId()) {
          currentSelectedIndex = i;
        }
      }
    }else if(item1 != null) {
      for (int i = 0; i < item1.size(); i++) {
        CompanyOrigin t = item1.get(i);
        arrayAdapter.add(t.getName());
        if(mCurrentItemCompanyOrigin == null) continue;
        if(mCurrentItemCompanyOrigin.getId() == t.getId()) {
          currentSelectedIndex = i;
        }
      }
    }

    // Both lists were added to the adapter in list order, so the tapped row index selects the same
    // element in the list that filled it.
    builderSingle.setSingleChoiceItems(arrayAdapter, currentSelectedIndex, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String strName = arrayAdapter.getItem(which);
        if(item != null) {
          mEdtCategoryCompany.setText(strName);
          mCurrentItemCompanyCategory = item.get(which);
        }else{
          mEdtOrigine.setText(strName);
          mCurrentItemCompanyOrigin = item1.get(which);
        }
        dialog.dismiss();
      }
    });
    builderSingle.show();
  }

  /**
   * matches() requires the whole trimmed-free text to fit the pattern, so leading or trailing
   * spaces make it fail.
   */
  public boolean validateEmail(EditText editText) {
    return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches();
  }

  /**
   * Reverse-geocodes Commons.currentLocation in the device's default locale and asks for at most
   * one address.
   */
  private void getAddressFromLocation() {
    Geocoder geocoder;
    List<Address> addresses = null;
    geocoder = new Geocoder(getActivity(), Locale.getDefault());

    // An I/O or argument error is swallowed and leaves addresses null, so the form keeps whatever
    // text it already had.
    try {
      addresses = geocoder.getFromLocation(
          Commons.currentLocation.latitude,
          Commons.currentLocation.longitude,
          1);
    } catch (IOException ioException) {
      // Catch network or other I/O problems.
    } catch (IllegalArgumentException illegalArgumentException) {

    }
    // With no result, nothing is written, and the fields keep the values they had before this
    // call.
    if (addresses == null || addresses.size() == 0) {

    } else {
      // The first address line is used, followed by the sub-admin area after a comma when present;
      // "1 Main St" with the area "North" gives "1 Main St, North". The city field receives the
      // admin area, and the country field receives the country name.
      Address address = addresses.get(0);
      String addressFragments = address.getAddressLine(0);
      String city = address.getSubAdminArea();
      String area = address.getAdminArea();
      String country = address.getCountryName();

      mEdtAddress.setText(addressFragments + (city == null ? "" : ", " + city));
      mEdtCity.setText(area);
      mEdtCountry.setText(country);
    }
  }
}
