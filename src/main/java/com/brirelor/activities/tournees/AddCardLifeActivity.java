/*
 * Edits a CardLife entry for a report. It shows the report's code, its description and its stored
 * pictures, and takes a required short summary (up to 100 characters) and a long text (up to
 * 32000). Tapping either image offers camera or gallery, and the chosen file is sent to
 * DrawImageActivity. The path it returns becomes the pending file for the slot marked by
 * isChooseImage1/isChooseImage2. On save, pending image paths are written to the report table, and
 * a CardLife linked to the report's local ID is created when none came with the intent. The card
 * is then added or updated in CardLifeTableAdapter and the screen finishes; cancel finishes
 * without storing anything.
 */
package com.brirelor.activities.tournees;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DrawImageActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.controls.db.tournee.CardLifeTableAdapter;
import com.brirelor.controls.db.tournee.ReportTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.Translation;
import com.brirelor.objects.tournee.CardLife;
import com.brirelor.objects.tournee.Report;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddCardLifeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Request codes must stay distinct because onActivityResult dispatches on them; the permission
     * code goes through onRequestPermissionsResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_CHOOSE_PHOTO = 2;
    private static final int REQUEST_SIGN_PHOTO = 3;

    private static final int REQUEST_CODE_PERMISSION_CAMERA = 10;

    /**
     * Path of the file the camera is asked to write; it is read back in onActivityResult because
     * the capture result carries no path when EXTRA_OUTPUT is set.
     */
    private String filepath;
    private File mFile;
    private ImageView mImgReport1, mImgReport2;
    private View mBtnCancel, mBtnSave;
    private EditText mEdtRecapitulatif, mEdtCaracteristique;
    private CardLife mData;
    private Report mReport;
    private boolean isFromGallery;
    /**
     * Images are cached in memory and on disk; loading, failed and empty URIs all show the default
     * tournee image.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnLoading(R.drawable.tourness_ic_image_default)
            .showImageOnFail(R.drawable.tourness_ic_image_default)
            .showImageForEmptyUri(R.drawable.tourness_ic_image_default)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    /**
     * Pending images per slot; they stay null until DrawImageActivity returns, and are written to
     * the report table only when Save is pressed.
     */
    private File mFile1, mFile2;
    private TextView mTvDescription;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void initComponents() {
        // mReport is required: loadData and the picture loading below dereference it without a
        // null check.
        mReport = (Report) getIntent().getSerializableExtra("report_detail");

        mImgReport1 = (ImageView) findViewById(R.id.imageview1);
        mImgReport2 = (ImageView) findViewById(R.id.imageview2);

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mEdtRecapitulatif = (EditText) findViewById(R.id.edt_max_recapitulatif);
        mEdtCaracteristique = (EditText) findViewById(R.id.edt_max_caracteristique);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnSave = findViewById(R.id.btn_save);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(100);
        mEdtRecapitulatif.setFilters(filters);

        mEdtCaracteristique = (EditText) findViewById(R.id.edt_max_caracteristique);
        mEdtCaracteristique.setHint(TranslationsDataHelper.getInstance(this).getTranslation("max_caracteristique", mEdtRecapitulatif.getHint().toString()).getValue());

        InputFilter[] filters1 = new InputFilter[1];
        filters1[0] = new InputFilter.LengthFilter(32000);
        mEdtCaracteristique.setFilters(filters1);

        // Each hint falls back to the layout's hint when no translation exists; the summary hint
        // is also inserted into the compulsory-field alert on save.
        mEdtRecapitulatif.setHint(TranslationsDataHelper.getInstance(this).getTranslation("max_recapitulatif", mEdtRecapitulatif.getHint().toString()).getValue());
        mEdtCaracteristique.setHint(TranslationsDataHelper.getInstance(this).getTranslation("max_caracteristique", mEdtCaracteristique.getHint().toString()).getValue());

        // When a CardLife comes in "data", save updates it; without it, save creates a new one.
        if (getIntent().hasExtra("data")) {
            mData = (CardLife) getIntent().getSerializableExtra("data");
        }        if (getIntent() != null && getIntent().hasExtra("description")) {
            mEdtRecapitulatif.setText(getIntent().getStringExtra("description"));
        }

        // Stored pictures load from local files; when a file cannot be read, error() puts the
        // default drawable in its place.
        if (mReport.getPicture1Path() != null) {
            Picasso.with(this).load(new File(mReport.getPicture1Path())).error(R.drawable.tourness_ic_image_default).into(mImgReport1);
        }
        if (mReport.getPicture2Path() != null) {
            Picasso.with(this).load(new File(mReport.getPicture2Path())).error(R.drawable.tourness_ic_image_default).into(mImgReport2);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_tournee_add_life;
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadData();
    }

    private void loadData() {
        setNavTitle(mReport.getReportCode());
        mTvDescription.setText(mReport.getDescription());
    }

    @Override
    protected void addListener() {
        mImgReport1.setOnClickListener(this);
        mImgReport2.setOnClickListener(this);
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so whitespace-only input counts as empty;
                // for example, a hint "Summary" gives the alert "Please input Summary".
                if (mEdtRecapitulatif.getText().toString().trim().length() == 0) {
                    showAlert(TranslationsDataHelper.getInstance(AddCardLifeActivity.this).getTranslation("max_alert_compulsory", "Please input [FIELD]")
                            .getValue().replace("[FIELD]", mEdtRecapitulatif.getHint().toString()));
                    return;
                }
                // A new card gets the report's local ID and the current time in milliseconds; an
                // edited card keeps its original date.
                if (mData == null) {
                    mData = new CardLife();
                    mData.setLocalReportId(mReport.getLocalId());
                    mData.setDate(Calendar.getInstance().getTimeInMillis());
                }
                mData.setDescription(mEdtRecapitulatif.getText().toString());
                mData.setLongDescription(mEdtCaracteristique.getText().toString());

                // Image paths are written to the report row itself, separately from the CardLife
                // record saved below.
                if (mFile1 != null) {
                    ReportTableAdapter.getInstance(getApplicationContext()).updateImage1(mReport.getLocalId(), mFile1.getName(), mFile1.getAbsolutePath());
                }
                if (mFile2 != null) {
                    ReportTableAdapter.getInstance(getApplicationContext()).updateImage2(mReport.getLocalId(), mFile2.getName(), mFile2.getAbsolutePath());
                }

                CardLifeTableAdapter.getInstance(AddCardLifeActivity.this).addOrUpdate(mData);
                finish();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * After any image tap exactly one of these is true; the REQUEST_SIGN_PHOTO result reads them
     * to decide which slot and view get the file.
     */
    private boolean isChooseImage1;
    private boolean isChooseImage2;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageview1:
                isChooseImage1 = true;
                isChooseImage2 = false;
                onAddPhoto();
                break;
            case R.id.imageview2:
                isChooseImage1 = false;
                isChooseImage2 = true;
                onAddPhoto();
                break;
        }
    }

    public void onAddPhoto() {
        String[] items = getResources().getStringArray(R.array.arr_take_picture);
        // Translations replace the first two labels only when the array has at least two entries;
        // position 0 means camera and 1 means gallery, matching the switch below.
        if (items.length > 1) {
            Translation labelTakePic = mTATranslations.getTranslation("take_picture");
            if (labelTakePic != null) {
                items[0] = labelTakePic.getValue();
            }

            Translation labelChooseGal = mTATranslations.getTranslation("choose_picture");
            if (labelChooseGal != null) {
                items[1] = labelChooseGal.getValue();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        // Without camera permission the request is made instead, and
                        // onRequestPermissionsResult starts the capture once it is granted.
                        if (ContextCompat.checkSelfPermission(AddCardLifeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onTakePhoto();
                        } else {
                            ActivityCompat.requestPermissions(AddCardLifeActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                        }

                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
                        break;
                }
            }
        });
        builder.show();
    }

    private void onTakePhoto() {
        // The photo goes into the app's own external pictures directory; mkdirs makes sure the
        // directory exists before the camera writes to it.
        String parentPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        File parentDir = new File(parentPath);
        parentDir.mkdirs();
        // File names take the form IMG_yyyyMMdd_HHmmss.jpg, with the Locale.US format keeping the
        // digits ASCII.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        filepath = parentPath + File.separator + "IMG_" + timeStamp + ".jpg";
        // A FileProvider content URI lets the camera app reach the file; getUriForFile throws
        // IllegalArgumentException for paths outside the provider's configured roots.
        Uri fileUri = FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, new File(filepath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                // If permission is denied, or the result array is empty, nothing further happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the pending files and image views stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // The camera has written to filepath; that file is then handed to
                    // DrawImageActivity through a read-granted content URI.
                    if (filepath != null && filepath.length() > 0) {
                        isFromGallery = false;
                        mFile = new File(filepath);

                        Intent intent = new Intent(this, DrawImageActivity.class);
                        intent.setData(FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, mFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, REQUEST_SIGN_PHOTO);
                    }
                    break;
                case REQUEST_CHOOSE_PHOTO:
                    if (data != null) {
                        isFromGallery = false;
                        // getPathFromGallery can be called twice here; when it returns null, the
                        // raw path of the picked URI is used instead.
                        filepath = Utils.getPathFromGallery(this, data.getData()) == null
                                ? data.getData().getPath()
                                : Utils.getPathFromGallery(this, data.getData());
                        mFile = new File(filepath);

                        Intent intent = new Intent(this, DrawImageActivity.class);
                        intent.setData(FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, mFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, REQUEST_SIGN_PHOTO);
                    }
                    break;

                case REQUEST_SIGN_PHOTO:
                    // The URI returned by DrawImageActivity is resolved to a file path, and that
                    // file becomes the pending image for the slot chosen earlier.
                    String signedPath = Utils.getPathFromGallery(this, data.getData());

                    mFile = new File(signedPath);
                    if (isChooseImage1) {
                        mFile1 = mFile;
                        ImageLoader.getInstance().displayImage("file://" + signedPath, mImgReport1, mOptions);
                    }
                    if (isChooseImage2) {
                        mFile2 = mFile;
                        ImageLoader.getInstance().displayImage("file://" + signedPath, mImgReport2, mOptions);
                    }
                    break;
            }
        }
    }


}
