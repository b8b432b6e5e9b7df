/*
 * Edits one scanned document of a site: its title, vendor, address and amount, plus an optional
 * photo. Each field can be typed, or read by the OCR capture activity, which is started with a
 * request code naming the field. A photo taken with the camera app is parsed by ScanDocTask into a
 * ScannedDoc that fills the fields. When camera permission is missing it is asked for first, and
 * nextRequestCode carries the wanted field across the permission dialog. Saving writes the fields,
 * plus any new photo path, into the existing document or a new one, and stores it under the site
 * id before going back.
 */
package com.brirelor.fragments.crm.ovourage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.ViewImageActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.ScannedDocTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.ImageObject;
import com.brirelor.objects.ScannedDoc;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.orc.OcrCaptureActivity;
import com.brirelor.utils.Configs;
import com.brirelor.utils.ScanDocTask;
import com.brirelor.utils.TranslationsDataHelper;
import com.google.android.gms.common.api.CommonStatusCodes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScannedDocFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes: the four SCAN_ values choose which field onActivityResult fills with OCR
     * text, and CAPTURE_IMAGE marks a camera photo.
     */
    public static final int CAPTURE_IMAGE = 101;
    public static final int SCAN_TITLE = 102;
    public static final int SCAN_VENDOR = 103;
    public static final int SCAN_ADDRESS = 104;
    public static final int SCAN_AMOUNT = 105;


    View mView;
    Ovourage mOvourage;
    ScannedDoc mData;

    EditText mEdtTitle;
    EditText mEdtVendor;
    EditText mEdtAddress;
    EditText mEdtAmount;
    Button mBtnPicture;
    Button mBtnScan;
    Button mBtnSave;

    /**
     * mPicture is the path of a photo taken in this session, set only after the camera returns
     * RESULT_OK. mFilePath is the path handed to the camera before that, so a cancelled capture
     * never becomes mPicture.
     */
    String mPicture;
    String mFilePath;

    /**
     * Field request code kept while the camera permission dialog is open, and read back when
     * permission request 21 is granted.
     */
    int nextRequestCode;

    /**
     * As in the other fragments, only this factory sets the fields and no arguments bundle is
     * saved. scannedDoc is null when a new document is being created.
     */
    public static ScannedDocFragment newInstance(Ovourage data, ScannedDoc scannedDoc) {
        ScannedDocFragment fragment = new ScannedDocFragment();
        fragment.mOvourage = data;
        fragment.mData = scannedDoc;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_scandoc_edit, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        mEdtTitle = mView.findViewById(R.id.edt_title);
        mEdtVendor = mView.findViewById(R.id.edt_vendor);
        mEdtAddress = mView.findViewById(R.id.edt_address);
        mEdtAmount = mView.findViewById(R.id.edt_amount);
        mBtnPicture = mView.findViewById(R.id.btn_picture);
        mBtnScan = mView.findViewById(R.id.btn_scan);
        mBtnSave = mView.findViewById(R.id.btn_save);

        mEdtTitle.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_scanned_doc", "Scanned doc").getValue());
        mEdtVendor.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_scan_vendor", "Vendor").getValue());
        mEdtAddress.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_scan_vendor_address", "Address").getValue());
        mEdtAmount.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_scan_amount", "Amount").getValue());

        // The three buttons get their translated labels as hints, not as texts.
        mBtnPicture.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("picture", "Picture").getValue());
        mBtnScan.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_scan", "Scan").getValue());
        mBtnSave.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("save", "Save").getValue());

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        if (mData != null) {
            showData(mData);
        }
        // The picture button is enabled when there is either a new photo or a stored one. This
        // check runs after showData, which looks only at the document's own picture.
        if (mPicture != null || (mData != null && mData.getPicture() != null)) {
            mBtnPicture.setEnabled(true);
        } else {
            mBtnPicture.setEnabled(false);
        }
    }

    /**
     * Copies the four text fields from data and sets the picture button from data's own picture.
     * It is used for the stored document in loadData and for the document parsed from a photo in
     * onActivityResult.
     */
    public void showData(ScannedDoc data) {
        mEdtTitle.setText(data.getTitle());
        mEdtVendor.setText(data.getVendor());
        mEdtAddress.setText(data.getAddress());
        mEdtAmount.setText(data.getAmount());

        if (data.getPicture() != null) {
            mBtnPicture.setEnabled(true);
        } else {
            mBtnPicture.setEnabled(false);
        }
    }

    /**
     * With permission granted, the OCR activity starts at once with requestCode, so its result
     * reaches the matching onActivityResult branch. Otherwise the code is kept in nextRequestCode
     * and permission is requested with code 21.
     */
    private void scan(int requestCode) {
        int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getContext(), OcrCaptureActivity.class);
            intent.putExtra("AutoFocus", true);
            intent.putExtra("UseFlash", false);
            startActivityForResult(intent, requestCode);
            return;
        }
        nextRequestCode = requestCode;
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 21);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 21:
                //Scan
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), OcrCaptureActivity.class);
                    intent.putExtra("AutoFocus", true);
                    intent.putExtra("UseFlash", false);
                    startActivityForResult(intent, nextRequestCode);
                }
                break;

            case 22:
                //Take Photo
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
                break;
        }
    }

    @Override
    protected void addListener() {
        mView.findViewById(R.id.btn_scan_title).setOnClickListener(this);
        mView.findViewById(R.id.btn_scan_address).setOnClickListener(this);
        mView.findViewById(R.id.btn_scan_vendor).setOnClickListener(this);
        mView.findViewById(R.id.btn_scan_amount).setOnClickListener(this);
        mBtnPicture.setOnClickListener(this);
        mBtnScan.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan_title:
                scan(SCAN_TITLE);
                break;

            case R.id.btn_scan_vendor:
                scan(SCAN_VENDOR);
                break;

            case R.id.btn_scan_address:
                scan(SCAN_ADDRESS);
                break;

            case R.id.btn_scan_amount:
                scan(SCAN_AMOUNT);
                break;

            case R.id.btn_scan:
                //Take Photo
                int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 22);
                    return;
                }
                onTakePhoto();
                break;

            case R.id.btn_picture:
                //View picture
                ArrayList<ImageObject> list = new ArrayList<>();
                // A photo taken in this session is shown in preference to the stored one, and the
                // viewer opens on the first and only entry.
                if (mPicture != null) {
                    list.add(new ImageObject(mPicture, true));
                } else if (mData != null) {
                    list.add(new ImageObject(mData.getPicture(), true));
                }
                if (list.size() > 0) {
                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                    intent.putExtra("data", list);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;

            case R.id.btn_save:
                //Save data
                if (mData == null && mPicture == null) {
                    break;
                }
                if (mData == null) {
                    // A new document gets the current time in milliseconds as its date; an
                    // existing one keeps its date.
                    mData = new ScannedDoc();
                    mData.setDate(new Date().getTime());
                }
                // The stored picture is replaced only when a new photo was taken.
                if (mPicture != null) {
                    mData.setPicture(mPicture);
                }
                mData.setTitle(mEdtTitle.getText().toString());
                mData.setVendor(mEdtVendor.getText().toString());
                mData.setAddress(mEdtAddress.getText().toString());
                mData.setAmount(mEdtAmount.getText().toString());
                // The document is stored with the site id, and onBackPressed then leaves the form.
                ScannedDocTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mData, mOvourage.getId());
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OCR results must carry CommonStatusCodes.SUCCESS, and the recognized text is read from
        // the "String" extra. Any other result code, or a null intent, leaves the field unchanged.
        if (requestCode == SCAN_TITLE) {
            if (resultCode != CommonStatusCodes.SUCCESS) {
                return;
            }
            if (data != null) {
                String value = data.getStringExtra("String");
                mEdtTitle.setText(value);
            }
            return;
        }

        if (requestCode == SCAN_VENDOR) {
            if (resultCode != CommonStatusCodes.SUCCESS) {
                return;
            }
            if (data != null) {
                String value = data.getStringExtra("String");
                mEdtVendor.setText(value);
            }
            return;
        }

        if (requestCode == SCAN_ADDRESS) {
            if (resultCode != CommonStatusCodes.SUCCESS) {
                return;
            }
            if (data != null) {
                String value = data.getStringExtra("String");
                mEdtAddress.setText(value);
            }
            return;
        }

        if (requestCode == SCAN_AMOUNT) {
            if (resultCode != CommonStatusCodes.SUCCESS) {
                return;
            }
            if (data != null) {
                String value = data.getStringExtra("String");
                mEdtAmount.setText(value);
            }
            return;
        }

        if (requestCode == CAPTURE_IMAGE) {
            // The camera result is checked against Activity.RESULT_OK. The photo is then read from
            // mFilePath, where onTakePhoto told the camera to write it.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (mFilePath != null && mFilePath.length() > 0) {
                mPicture = mFilePath;
                // ScanDocTask parses the image file, and when it yields a document, that
                // document's fields replace what is in the form; a null result leaves the form as
                // it was.
                new ScanDocTask(getActivity(), new File(mPicture)) {
                    @Override
                    protected void onPostExecute(ScannedDoc doc) {
                        super.onPostExecute(doc);
                        if (doc != null) {
                            ScannedDocFragment.this.showData(doc);
                        }
                    }
                }.execute();
            }
        }
    }

    private void onTakePhoto() {
        // The photo goes under the app's external Pictures folder, created if missing. It is named
        // IMG_ plus the local time as yyyyMMdd_HHmmss and .jpg, so file names have one-second
        // resolution.
        String path = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        File dir = new File(path);
        dir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        mFilePath = path + File.separator + imageFileName;
        File file = new File(mFilePath);

        // FileProvider turns the file into a content URI under the app's authority, so the camera
        // app can write to it through EXTRA_OUTPUT; the read grant flag is sent along with the
        // intent.
        Uri fileUri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE_IMAGE);
    }
}
