/*
 * Shows one zone of an ovourage, lists its forms with the documents filed for this zone, and lets
 * the user close the zone with a comment, a photo and a signature. A photo comes from the camera
 * or the gallery, and a signature comes from DrawSignedActivity. Their file paths come back
 * through onActivityResult and are kept in fields until the close button sends them in a
 * CloseOvourageZoneTask. The task reports back through the ApiListener callbacks, which drive a
 * loading dialog and pop this screen off the back stack on success. The form list is rebuilt from
 * the local tables on every resume.
 */
package com.brirelor.fragments.crm.ovourage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageFormZoneAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.ws.crm.CloseOvourageZoneTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.objects.crm.OvourageZone;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Request codes used here are 20 for the camera permission, 100 for a gallery pick, 101 for the
 * camera capture and 102 for the signature screen. onRequestPermissionsResult and onActivityResult
 * switch on these same numbers, so they must change together.
 */
public class ZoneDetailFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    View mView;
    Ovourage mOvourage;
    OvourageZone mData;
    RecyclerView mListForm;
    EditText mEdtComment;
    Button mBtnClose;
    Button mBtnSign;
    Button mBtnPhoto;
    ImageView mImvPhoto;
    ImageView mImvSign;
    LoadingDialog mLoadingDialog;
    /**
     * Target path handed to the camera in onTakePhoto. It is copied into mPhotoFile only when the
     * capture returns RESULT_OK, because the camera writes to this path rather than returning it.
     */
    String mImageFile;
    /**
     * Path of the chosen zone photo, from either the gallery or the camera. The close button
     * refuses to start the task while it is null.
     */
    String mPhotoFile;
    /**
     * Path of the drawn signature image. It is checked after the photo when closing, so a missing
     * photo is reported first.
     */
    String mSignFile;

    /**
     * Formats the zone end date, stored as epoch milliseconds, as day/month/year in the device's
     * default time zone.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * The ovourage and zone are set directly on fields, not passed in an arguments bundle.
     */
    public static ZoneDetailFragment newInstance(Ovourage ovourage, OvourageZone data) {
        ZoneDetailFragment fragment = new ZoneDetailFragment();
        fragment.mOvourage = ovourage;
        fragment.mData = data;
        return fragment;
    }

    @Override
    protected void initComponents() {
        // When no zone is given, the header texts are left as inflated, but the ovourage actions
        // and the rest of the screen are still set up.
        if (mData != null) {
            ((CRMMainActivity) getActivity()).setNavTitle(mData.getName());
            OvourageStructure structure = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mData.getStructItemId());
            if (structure != null) {
                ((TextView) mView.findViewById(R.id.tv_struct_name)).setText(structure.getName());
            }
            ((TextView) mView.findViewById(R.id.tv_end_date)).setText(mDateFormater.format(new Date(mData.getEndDate())));
            // The close section stays visible only for zones whose isClose flag is set, and the
            // map button only when the zone has a picture to open.
            if (!mData.isClose())
                getView().findViewById(R.id.layout_close).setVisibility(View.GONE);
            if (TextUtils.isEmpty(mData.getPicture()))
                getView().findViewById(R.id.btn_map).setVisibility(View.GONE);
        }
        ((CRMMainActivity) getActivity()).showCRMActionOvourageZone(mOvourage);
        mListForm = (RecyclerView) mView.findViewById(R.id.list_form);
        mEdtComment = (EditText) mView.findViewById(R.id.edt_comment);
        mBtnClose = (Button) mView.findViewById(R.id.btn_close);
        mBtnSign = (Button) mView.findViewById(R.id.btn_sign);
        mBtnPhoto = (Button) mView.findViewById(R.id.btn_photo);
        mImvPhoto = (ImageView) mView.findViewById(R.id.imv_photo);
        mImvSign = (ImageView) mView.findViewById(R.id.imv_sign);
        ((TextView) mView.findViewById(R.id.tv_struct_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_Item", "Niveau").getValue());
        ((TextView) mView.findViewById(R.id.tv_end_date_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_estenddate", "CABDate d'expiration").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Commentaires").getValue());
        mBtnClose.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("close", "Close").getValue());
        mBtnPhoto.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("take_picture", "Take picture").getValue());
        mBtnSign.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("take_signe", "Take Sign").getValue());
        // Non-cancelable, so the user cannot dismiss it while the close request runs.
        // onConnectionSuccess or onConnectionError dismisses it.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the list wrap its content height.
        layoutManager.setAutoMeasureEnabled(true);
        mListForm.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the form documents whenever the user comes back to this screen.
        loadData();
    }

    @Override
    public void loadData() {
        // Forms are looked up by the ovourage id as a string with the "ZO" type. Each form is then
        // given the documents stored for this zone and that form, so the list shows only this
        // zone's documents. A new adapter replaces the old one on each call.
        List<Form> forms = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(String.valueOf(mOvourage.getId()), "ZO");
        for (Form f : forms){
            f.setDocs(DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByZoneId(mData.getId(), f.getId()));
        }
        mListForm.setAdapter(new CRMOvourageFormZoneAdapter(getActivity(), forms, mData));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept and reused, so returning from the back stack keeps the
        // comment, photo and signature views as they were.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_zone_detail, container, false);
        return mView;
    }

    @Override
    protected void addListener() {
        mView.findViewById(R.id.btn_map).setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnSign.setOnClickListener(this);
        mBtnPhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_map:
                // Zones not yet synced keep their picture as a local file
                if (mData.getId() < 0) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    // A FileProvider content URI with a read grant lets the viewer app open the
                    // app-private file.
                    Uri contentUri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(mData.getPicture()));
                    intent.setDataAndType(contentUri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // If no app can handle the view intent, the exception is swallowed and nothing
                    // happens.
                    try {
                        startActivity(intent);
                    }catch (Exception ignored){

                    }
                }
                else {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    // For synced zones the picture field is parsed as a URI string and opened by
                    // whichever app handles it.
                    intent.setData(Uri.parse(mData.getPicture()));
                    try {
                        startActivity(intent);
                    }catch (Exception ignored){

                    }
                }
                break;
            case R.id.btn_photo:
                onAddPhoto(view);
                break;
            case R.id.btn_sign:
                startActivityForResult(new Intent(getContext(), DrawSignedActivity.class), 102);
                break;
            case R.id.btn_close:
                // The template's [FIELD] is replaced with the button text, so with the fallback
                // texts a missing photo shows "Please enter Take picture".
                String mess1 = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                if (mPhotoFile == null) {
                    ((BaseActivity) getActivity()).showAlert(mess1.replace("[FIELD]", mBtnPhoto.getText()));
                } else if (mSignFile == null) {
                    ((BaseActivity) getActivity()).showAlert(mess1.replace("[FIELD]", mBtnSign.getText()));
                } else {
                    // The task gets the CRM user id, the zone id, the comment and both files. Its
                    // progress comes back through onConnectionOpen, onConnectionSuccess and
                    // onConnectionError below.
                    new CloseOvourageZoneTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getId(), mEdtComment.getText().toString(), new File(mPhotoFile), new File(mSignFile)).execute();
                }
                break;
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        mLoadingDialog.dismiss();
        // On success the screen is popped, returning to the previous fragment. The result data is
        // not read.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    public void onAddPhoto(View v) {
        // Builds a two-choice dialog from a string array resource. The first two entries are
        // overwritten with translations only when the array has at least two entries and a
        // translation exists; otherwise the resource text is kept.
        String[] item = getResources().getStringArray(R.array.arr_take_picture);
        if (item.length > 1) {
            Translation translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("take_picture");
            if (translation != null)
                item[0] = translation.getValue();
            translation = TranslationsDataHelper.getInstance(getContext()).getTranslation("choose_picture");
            if (translation != null)
                item[1] = translation.getValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Without camera permission it is requested first, and onTakePhoto then
                        // runs from onRequestPermissionsResult once granted.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                            ZoneDetailFragment.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 20);
                        else
                            onTakePhoto();
                        break;
                    case 1:
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        // Gallery pick; the chosen image's path is resolved in onActivityResult
                        // under code 100.
                        startActivityForResult(photoPickerIntent, 100);
                        break;
                }

            }
        });
        builder.show();
    }

    private void onTakePhoto() {
        // Photos go to the app's external Pictures folder, created if needed. The name is "IMG_"
        // plus a yyyyMMdd_HHmmss timestamp in US locale, so two captures in the same second share
        // one path.
        String path = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        File fileRootDir = new File(path);
        fileRootDir.mkdirs();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        mImageFile = path + File.separator + "IMG_"+ timeStamp + ".jpg";
        // The camera app writes to this content URI, while the plain path is remembered in
        // mImageFile for the result.
        Uri contentUri = FileProvider.getUriForFile(getActivity(), Configs.FILE_PROVIDER_AUTHORITY, new File(mImageFile));
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(takePictureIntent, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 20:
                // A denied or empty result does nothing, and the user can pick the option again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    onTakePhoto();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave any earlier photo or signature in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path;
        switch (requestCode) {
            case 100:
                if (data != null) {
                    // The content URI is resolved to a file path. When that fails, the URI's own
                    // path is used, which the image loader and the close task then read as a file.
                    path = Utils.getPathFromGallery(getContext(), data.getData());
                    if (path == null)
                        path = data.getData().getPath();
                    mPhotoFile = path;
                    ImageLoader.getInstance().displayImage("file://" + mPhotoFile, mImvPhoto);
                }
                break;
            case 101:
                // The capture result carries no path, so the one set in onTakePhoto is used.
                mPhotoFile = mImageFile;
                ImageLoader.getInstance().displayImage("file://" + mPhotoFile, mImvPhoto);
                break;
            case 102:
                if (data != null) {
                    // The signature screen's result is resolved the same way as a gallery pick.
                    path = Utils.getPathFromGallery(getContext(), data.getData());
                    if (path == null)
                        path = data.getData().getPath();
                    mSignFile = path;
                    ImageLoader.getInstance().displayImage("file://" + mSignFile, mImvSign);
                }
                break;
        }
    }
}
