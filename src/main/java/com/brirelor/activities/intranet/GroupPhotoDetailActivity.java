/*
 * Shows one group photo with its comments and lets the user post a comment, optionally with an
 * image from the camera or the gallery attached. The photo comes from the launching intent or,
 * failing that, is fetched by id, after which showData fills the views and requests the comment
 * list. Every web call reports back through the three connection callbacks, which branch on the
 * request flag: the comment load toggles an inline progress bar, while other requests use a
 * blocking loading dialog. The chosen attachment is held in mFile until a post succeeds; a camera
 * capture is deleted when another capture replaces it or when the screen is destroyed, while
 * gallery picks are left on disk.
 */
package com.brirelor.activities.intranet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.ImageViewActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.IntranetGroupPhotoCommentAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.IntranetGroupPhotoWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.intranet.IntranetDashboardFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.GroupDocumentComment;
import com.brirelor.objects.GroupPhoto;
import com.brirelor.objects.Translation;
import com.brirelor.utils.Configs;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.IntranetIconsHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class GroupPhotoDetailActivity extends BaseActivity implements View.OnClickListener, WebServiceCommunicatorListener {
    /**
     * True when mFile came from the gallery picker; cleanup checks it so only files this screen
     * captured with the camera get deleted.
     */
    private boolean isFromGallery;

    /**
     * Stays null until getPhotoDetail returns when the screen is opened with only a photo id, so
     * click handlers check it first.
     */
    private GroupPhoto mPhoto;
    private EditText mEdtComment;
    private ImageView mImgPhoto;
    private View mBtnPost, mBtnAdd;
    private ProgressBar mProgressBar;

    private IntranetGroupPhotoWSControl mControl;

    private LoadingDialog mLoadingDialog;

    private ListView mListComment;
    private String mGroupID;

    /**
     * Photo dates are shown day/month/year; getPhotoDate is passed to new Date(long), so it is
     * read as epoch milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");


    /**
     * Attachment for the next comment, set in onActivityResult and cleared after a successful
     * post.
     */
    private File mFile;
    /**
     * Holds the camera output path between onTakePhoto and the camera result, or the resolved
     * gallery path; request 1 in onActivityResult relies on it being set before the camera starts.
     */
    private String filepath;

    /**
     * The loading, failure and empty-URI states all show the same default background;
     * IN_SAMPLE_POWER_OF_2 downsamples by powers of two to limit memory.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageOnLoading(R.drawable.bg_img_default)
            .showImageOnFail(R.drawable.bg_img_default)
            .showImageForEmptyUri(R.drawable.bg_img_default)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .build();

    @Override
    protected int initLayout() {
        return R.layout.activity_intranet_group_photo_detail;
    }

    @Override
    protected void initComponents() {
        mPhoto = (GroupPhoto) getIntent().getSerializableExtra("photo");
        // Prefers the static GroupDashboardActivity.GROUP when one is set, otherwise the
        // "group_id" extra, which may itself be null.
        mGroupID = GroupDashboardActivity.GROUP == null ? getIntent().getStringExtra("group_id") : GroupDashboardActivity.GROUP.getId();
        if (getIntent().getBooleanExtra("isHome", false)) {
            // From the home screen the title is the TabIntranet config, falling back to the
            // menu_intranet translation.
            setNavTitle(mTAConfigs.getConfig("TabIntranet", mTATranslations.getTranslation("menu_intranet", "menu_intranet").getValue()));
        } else {
            setNavTitle(getIntent().getStringExtra("title"));
        }
        mEdtComment = (EditText) findViewById(R.id.edt_comment);
        mBtnPost = findViewById(R.id.btn_post);
        mBtnAdd = findViewById(R.id.btn_add);
        ((ImageView) mBtnAdd).setImageResource(IntranetIconsHelper.getInstance(IntranetDashboardFragment.CONFIGS.get("IntraIcon")).getIcon(IntranetIconsHelper.IntranetIcon.INTRANET_IC_ATTACHMENT));
        mImgPhoto = (ImageView) findViewById(R.id.img_photo);

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setCancelable(false);


        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mEdtComment.setHint(mTATranslations.getTranslation("comment", "Comment").getValue());

        mListComment = (ListView) findViewById(R.id.list);
        mProgressBar = (ProgressBar) findViewById(R.id.prg_loading);
        mControl = new IntranetGroupPhotoWSControl(this, this);

        // Without a photo extra the photo is fetched by id and showData runs later from
        // onConnectionDone; with neither extra the screen stays empty.
        if (mPhoto != null) {
            showData();
        } else if (getIntent().hasExtra("photo_id"))
            mControl.getPhotoDetail(mSessionManager.getAppCode(), getIntent().getStringExtra("photo_id"));
    }

    private void showData() {
        ((TextView) findViewById(R.id.tv_name)).setText(mPhoto.getName());
        ((TextView) findViewById(R.id.tv_desc)).setText(mPhoto.getPhotoDesc());
        ((TextView) findViewById(R.id.tv_date)).setText(mDateFormater.format(new Date(mPhoto.getPhotoDate())));
        ImageLoader.getInstance().displayImage(mPhoto.getPhotoUrl(), mImgPhoto, mOptions);
        // Hides attachments when there is no current group and the photo has no group id, when the
        // current group's access type is LC or FR, or when the profile_type extra is LC or FR; &&
        // binds tighter than ||, so each is a separate alternative.
        if (GroupDashboardActivity.GROUP == null && TextUtils.isEmpty(mPhoto.getGroupID())
                || GroupDashboardActivity.GROUP != null && (GroupDashboardActivity.GROUP.getAccessType().equals("LC")
                || GroupDashboardActivity.GROUP.getAccessType().equals("FR"))
                || "LC".equals(getIntent().getStringExtra("profile_type"))
                || "FR".equals(getIntent().getStringExtra("profile_type"))) {
            findViewById(R.id.layout_attachments).setVisibility(View.GONE);
        }
        // Comments are requested only once a photo is known, since the request needs its id.
        mControl.getPhotosComment(mSessionManager.getAppCode(), mGroupID, mPhoto.getId());
        ((TextView) findViewById(R.id.tv_postby))
                .setText(mTATranslations.getTranslation("post_by", "Post by").getValue()+ " " + mPhoto.getCreatorName());
    }

    @Override
    protected void addListener() {
        mBtnPost.setOnClickListener(this);
        mBtnAdd.setOnClickListener(this);
        mImgPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupPhotoDetailActivity.this, ImageViewActivity.class);
                intent.putExtra("title", getNavTitle());
                // The intent is built first, but a tap before the photo has loaded returns here
                // without starting the viewer.
                if (mPhoto == null)
                    return;
                intent.putExtra("url", mPhoto.getPhotoUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_post) {
            // Whitespace-only text is ignored even when an attachment is chosen, so a file cannot
            // be posted without a comment.
            if (mPhoto != null && mEdtComment.getText().toString().trim().length() > 0) {
                postMessage();
            }
        } else if (id == R.id.btn_add) {
            onAddPhoto(v);
        }
    }

    @Override
    public void onConnectionOpen(BaseWSControl ws, WebServiceCommunicator.WebServiceFlag flag) {
        // The comment load swaps the list for an inline spinner and keeps the screen usable;
        // posting and photo-detail requests show the modal dialog instead.
        if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GET_GROUP_PHOTO_COMMENTS) {
            mProgressBar.setVisibility(View.VISIBLE);
            mListComment.setVisibility(View.GONE);
        } else {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionError(BaseWSControl ws, WebServiceCommunicator.WebServiceFlag flag, String msg) {
        // A failed comment load leaves the list hidden and shows no message.
        if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GET_GROUP_PHOTO_COMMENTS) {
            mProgressBar.setVisibility(View.GONE);
            mListComment.setVisibility(View.GONE);
        } else {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onConnectionDone(BaseWSControl ws, WebServiceCommunicator.WebServiceFlag flag, String result) {
        if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GET_GROUP_PHOTO_COMMENTS) {
            mProgressBar.setVisibility(View.GONE);
            List<GroupDocumentComment> data = IntranetGroupPhotoWSControl.getPhotoComment(result);
            // Reverses the parsed order before display, so a parsed list a, b, c appears as c, b,
            // a.
            Collections.reverse(data);
            mListComment.setVisibility(View.VISIBLE);
            mListComment.setAdapter(new IntranetGroupPhotoCommentAdapter(this, data, R.layout.item_intranet_photo_comment));
        } else if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_PHOTO_POST_MESSAGE) {
            // After a post the input and attachment reference are cleared, but the file itself
            // stays on disk; the reload then goes through the comment branch again.
            mLoadingDialog.dismiss();
            mEdtComment.setText("");
            mFile = null;

            mControl.getPhotosComment(mSessionManager.getAppCode(), mGroupID, mPhoto.getId());
        } else {
            // Any other flag is treated as the photo-detail response; only the first parsed photo
            // is used, and an empty list leaves the screen unfilled.
            mLoadingDialog.dismiss();
            List<GroupPhoto> photos = IntranetGroupPhotoWSControl.getPhoto(result);
            if (photos.size() > 0) {
                mPhoto = photos.get(0);
                showData();
            }
        }
    }

    public void onAddPhoto(View view) {
        String[] list = getResources().getStringArray(R.array.arr_take_picture);
        // Translations replace only the first two labels, and only when the array has at least
        // two; a missing translation keeps the resource string.
        if (list.length > 1) {
            Translation tl = mTATranslations.getTranslation("take_picture");
            if (tl != null) {
                list[0] = tl.getValue();
            }
            tl = mTATranslations.getTranslation("choose_picture");
            if (tl != null) {
                list[1] = tl.getValue();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Item 0 is the camera, item 1 the gallery; without camera permission a
                        // request with code 10 is made and onRequestPermissionsResult resumes the
                        // capture.
                        if (ContextCompat.checkSelfPermission(GroupPhotoDetailActivity.this,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            onTakePhoto();
                        } else {
                            ActivityCompat.requestPermissions(GroupPhotoDetailActivity.this,
                                    new String[]{Manifest.permission.CAMERA}, 10);
                        }
                        break;
                    case 1:
                        // The picked image returns to onActivityResult under request code 2.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 2);
                        break;
                    default:
                        break;
                }

            }
        });
        builder.show();

    }

    private void onTakePhoto() {
        // Builds a path of the form IMG_yyyyMMdd_HHmmss.jpg under the app's picture directory and
        // exposes it through FileProvider so the camera app can write there; filepath keeps the
        // path for the result.
        String photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        new File(photoPath).mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        filepath = photoPath + File.separator + "IMG_" + timeStamp + ".jpg";
        Uri imageUri = FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, new File(filepath));

        // start camera intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 10 is the camera request from onAddPhoto; capture starts only when granted, and
            // a denial does nothing.
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onTakePhoto();
                }
                return;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_OK)
                    return;

                // Uses the path chosen in onTakePhoto; if the activity was recreated and filepath
                // was lost, the result is ignored.
                if (filepath != null && filepath.length() > 0) {
                    // The previous file is deleted only if it was a camera file; the flag is then
                    // set to false for the new capture.
                    if (mFile != null && mFile.exists() && !isFromGallery)
                        mFile.delete();
                    isFromGallery = false;
                    mFile = new File(filepath);
                }
                break;
            case 2:
                if (resultCode != RESULT_OK || data == null)
                    return;
                isFromGallery = true;
                // Resolves a file path through Utils.getPathFromGallery, falling back to the URI's
                // raw path when that returns null; a previous camera capture is not deleted here.
                filepath = Utils.getPathFromGallery(this, data.getData()) == null ? data.getData().getPath() : Utils.getPathFromGallery(this, data.getData());
                mFile = new File(filepath);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only camera captures are removed; a gallery file belongs to the user's library.
        if (mFile != null && mFile.exists() && !isFromGallery)
            mFile.delete();
        super.onDestroy();
    }

    private void postMessage() {
        // With an attachment, the file is Base64-encoded asynchronously and posted from the
        // callback; otherwise the post sends an empty file name and empty data.
        if (mFile != null && mFile.exists()) {

            new CreateBase64FromFile(this, new CreateBase64FromFile.CreateBase64FromFileDelegate() {

                @Override
                public void onSuccess(String base64) {
                    String fileName = mFile.getName();
                    // Adds a timestamp before the extension, so "photo.jpg" becomes
                    // "photo_123456.jpg" when getTime() returns 123456; a name without a dot is
                    // sent unchanged.
                    int lastIndex = fileName.lastIndexOf('.');
                    if (lastIndex >= 0 && lastIndex < fileName.length()) {
                        fileName = fileName.substring(0, lastIndex) + "_" + new Date().getTime() + fileName.substring(lastIndex);
                    }

                    // A fresh control sends each post, and the comment text is read when encoding
                    // finishes, so edits made meanwhile are what get sent.
                    new IntranetGroupPhotoWSControl(GroupPhotoDetailActivity.this, GroupPhotoDetailActivity.this).postPhotoMessage(mSessionManager.getAppCode(), mGroupID, mPhoto.getId(), String.valueOf(mSessionManager.getIntranetMemberID()),
                            fileName, mEdtComment.getText().toString().trim(), base64, mSessionManager.getLanguage());
                }

                @Override
                public void onError(String error) {
                    // Encoding failure only shows a toast; no request is made and the attachment
                    // stays selected.
                    Toast.makeText(GroupPhotoDetailActivity.this, error, Toast.LENGTH_LONG).show();
                }
            }).execute(mFile);

        } else {

            new IntranetGroupPhotoWSControl(this, this).postPhotoMessage(mSessionManager.getAppCode(), mGroupID, mPhoto.getId(), String.valueOf(mSessionManager.getIntranetMemberID()),
                    "", mEdtComment.getText().toString().trim(), "", mSessionManager.getLanguage());
        }
    }

}
