/*
 * First step of adding a CRM contact, offering three ways to start: scan a code, pick a device
 * contact, or begin blank. Each way ends by pushing the fragment from nextStep onto the activity's
 * main frame. Scan and pick results come back through onActivityResult, keyed by request codes
 * 1001 and 1002. The contacts permission request uses code 1000 and, once granted, opens the same
 * picker as code 1002. initComponents hides the CRM action and localizes the buttons, and
 * onDestroyView shows the commercial CRM action again.
 */
package com.brirelor.fragments.crm.comercial;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Contact;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddContactStep1Fragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set in initComponents and read again in onActivityResult for the scan failure alert, so
     * initComponents must have run before any result arrives.
     */
    private TranslationsDataHelper mTATranslations;

    private Button mBtnScan, mBtnImport, mBtnCreate;

    @SuppressLint("NewApi")
    @Override
    protected void initComponents() {
        ((CRMMainActivity)getActivity()).setNavTitle(title());
        ((CRMMainActivity)getActivity()).hideCRMAction();
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());

        // getView() returns the view inflated in onCreateView, so these lookups need the view to
        // exist already.
        mBtnScan = (Button) getView().findViewById(R.id.btn_scan);
        mBtnImport = (Button) getView().findViewById(R.id.btn_import);
        mBtnCreate = (Button) getView().findViewById(R.id.btn_create);

        // Each call passes the label's current layout text as the second argument, the same place
        // where title() passes the literal "Add Contact".
        mBtnScan.setText(mTATranslations.getTranslation("scan", mBtnScan.getText().toString()).getValue());
        mBtnImport.setText(mTATranslations.getTranslation("import_contact", mBtnImport.getText().toString()).getValue());
        mBtnCreate.setText(mTATranslations.getTranslation("crm_create", mBtnCreate.getText().toString()).getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_crm_add_contact_step1, container, false);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // Clicks arrive here only for the three buttons registered in addListener.
        switch(view.getId()) {
            case R.id.btn_scan:
                Intent iScanner = new Intent(getActivity(), ScannerActivity.class);
                // The scanner starts with extra "mode" = 1 under request code 1001, and
                // onActivityResult matches that code to parse the returned "data" string.
                iScanner.putExtra("mode", 1);
                startActivityForResult(iScanner, 1001);
                break;

            case R.id.btn_import:
                // Without READ_CONTACTS the picker is not opened here; the request goes through
                // the host activity with code 1000 and the picker opens from
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_CONTACTS},
                            1000);
                } else {
                    Intent iPickContacts = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(iPickContacts, 1002);
                }

                break;

            // A null contact makes the second step start with an empty form.
            case R.id.btn_create:
                ((CRMMainActivity) getActivity()).addFragment(nextStep(null),
                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1000 matches the permission request made in onClick; if the user denies, nothing
        // further happens.
        switch (requestCode) {
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same picker intent and code 1002 as the granted branch in onClick, so both
                    // paths end in the one 1002 handler.
                    Intent iPickContacts = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(iPickContacts, 1002);
                }
            }
        }
    }

    /**
     * The screen title.
     */
    protected String title() {
        return TranslationsDataHelper.getInstance(getActivity()).getTranslation("add_contact", "Add Contact").getValue();
    }

    /**
     * The second step, opened with the scanned or imported contact, or null to start blank.
     */
    protected Fragment nextStep(Contact contact) {
        // Protected, so a subclass can swap the second step; the blank, scanned and imported paths
        // in this class all pass through here.
        return AddContactStep2Fragment.newInstance(contact);
    }

    /**
     * Matches the whole text against Android's Patterns.EMAIL_ADDRESS, so an empty field returns
     * false.
     */
    public boolean validateEmail(EditText edtEmail) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = pattern.matcher(edtEmail.getText().toString());
        return matcher.matches();
    }

    @Override
    protected void addListener() {
        mBtnScan.setOnClickListener(this);
        mBtnImport.setOnClickListener(this);
        mBtnCreate.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity)getActivity()).showCRMActionComercial();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results fall through the RESULT_OK check and are ignored.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                String strData = intent.getStringExtra("data");
                // Any exception while parsing, including a missing "data" string, shows the
                // "scan_unknown" alert and opens no second step.
                try {
                    // scanned data is a ";"-separated list of fields such as "N:<name>" and "ORG:<company>"
                    String[] split = strData.split(";");
                    Contact mTmpContact = new Contact();

                    // Fields that start with neither "N:" nor "ORG:" are skipped, and a repeated
                    // field overwrites the earlier value.
                    for (String strTmp : split) {
                        if (strTmp.startsWith("N:")) {
                            strTmp = strTmp.substring(2);
                            // The name splits at the first space: "N:Jane Doe Smith" gives first
                            // "Jane" and last "Doe Smith", "N:Jane" gives only first "Jane", and
                            // "N: Jane" gives first "" and last "Jane".
                            int indexOfSpace = strTmp.indexOf(" ");
                            if (indexOfSpace < 0 || indexOfSpace >= strTmp.length()) {
                                mTmpContact.setFirstName(strTmp.replace(" ", ""));
                            } else {
                                mTmpContact.setFirstName(strTmp.substring(0, indexOfSpace));
                                mTmpContact.setLastName(strTmp.substring(indexOfSpace + 1));
                            }
                        } else if (strTmp.startsWith("ORG:")) {
                            mTmpContact.setCompanyName(strTmp.substring(4));
                        }
                    }

                    ((CRMMainActivity) getActivity()).addFragment(nextStep(mTmpContact),
                            R.id.frame_main, R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right);
                } catch (Exception e) {
                    ((BaseFragmentActivity) getActivity()).showAlert(mTATranslations.getTranslation("scan_unknown", "Scan unknown").getValue());
                }

            } else if (requestCode == 1002) {
                Uri uri = intent.getData();
                String strName = "";
                String strTmp = "";

                // Queries the picked contact's URI with every column; the phone and email lookups
                // below need the _ID read from this row.
                final Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);

                // If the cursor has no row, no second step is opened.
                if (cursor.moveToFirst()) {

                    // fetching Contact Name
                    Contact mTmpContact = new Contact();
                    strName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Same first-space split as the scanned "N:" field, here applied to the
                    // display name.
                    int indexOfSpace = strName.indexOf(" ");
                    if (indexOfSpace < 0 || indexOfSpace >= strName.length()) {
                        mTmpContact.setFirstName(strName.replace(" ", ""));
                    } else {
                        mTmpContact.setFirstName(strName.substring(0, indexOfSpace));
                        mTmpContact.setLastName(strName.substring(indexOfSpace + 1));
                    }

                    // fetching contacts id
                    strTmp = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    // HAS_PHONE_NUMBER is read as a string and compared with "1"; only then is the
                    // phone table queried.
                    if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER.trim())).equalsIgnoreCase("1")) {
                        // fetching phone number
                        Cursor phoneCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{strTmp}, null);
                        // The first phone row fills tel and the second fills tel2, and any further
                        // numbers are dropped; dashes are removed, so "555-123-4567" becomes
                        // "5551234567".
                        if (phoneCursor.moveToNext()) {
                            mTmpContact.setTel(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("-", ""));
                        }
                        if (phoneCursor.moveToNext()) {
                            mTmpContact.setTel2(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("-", ""));
                        }
                    }

                    // Emails are looked up whether or not the contact has a phone, and only the
                    // first email row is used.
                    Cursor emailCursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{strTmp}, null);
                    if (emailCursor.moveToFirst()) {
                        // fetching email
                        mTmpContact.setEmail(emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                    }

                    ((CRMMainActivity) getActivity()).addFragment(nextStep(mTmpContact),
                            R.id.frame_main, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        }
    }
}
