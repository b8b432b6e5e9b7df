/*
 * Lets the user choose a category, type a title and a description, and attach a photo, then
 * uploads it. The photo is either captured by the camera into an app-specific file or picked from
 * the gallery. Tapping the photo asks for the source. The camera path passes a permission check
 * (request 10) before onTakePhoto. Both sources end in onActivityResult, which sets mFile and
 * previews it. Posting checks the fields, encodes mFile to Base64 in the background, then hands
 * everything to the web-service control, whose callbacks show the loading dialog, dismiss it, and
 * close the screen.
 */
package com.brirelor.activities.intranet;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.IntranetGroupDocWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.GroupDocumentCategory;
import com.brirelor.utils.Configs;
import com.brirelor.utils.CreateBase64FromFile;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Posts a photo (taken or picked) to a category ("categories" extra) of the current group, with a
 * title and a description; the screen closes once the group has it.
 */
public class PostPhotoActivity extends BaseActivity implements View.OnClickListener, WebServiceCommunicatorListener {

	private Spinner mSpCategory;
	private EditText mEdtTitle, mEdtDescription;
	private ImageView mImvPhoto;
	private Button mBtnPost;
	/**
	 * Never null after initComponents, and in the same order as the spinner entries, so a spinner
	 * position indexes this list directly.
	 */
	private List<GroupDocumentCategory> mCategories;
	/**
	 * Target path of a camera capture, kept apart from mFile because the camera writes to it only
	 * after this activity returns with request code 1.
	 */
	private String mFilePath;
	/**
	 * Set only in onActivityResult; while it is null, posting is refused.
	 */
	private File mFile;
	/**
	 * Not cancelable, so the user can't act on the screen while the upload runs; it is shown on
	 * connection open and dismissed on error or when the call is done.
	 */
	private LoadingDialog mDialog;

	@Override
	protected int initLayout() {
		return R.layout.activity_intranet_post_photo;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setNavTitle(getIntent().getStringExtra("title"));
		mCategories = (List<GroupDocumentCategory>) getIntent().getSerializableExtra("categories");
		// A missing extra becomes an empty list, which leaves the spinner empty and makes the post
		// check refuse to send.
		if (mCategories == null)
			mCategories = new ArrayList<>();
		// Titles are copied in list order, so spinner position i names mCategories.get(i).
		List<String> names = new ArrayList<>();
		for (GroupDocumentCategory category : mCategories)
			names.add(category.getTitle());
		mSpCategory = (Spinner) findViewById(R.id.sp_category);
		mSpCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
		mEdtTitle = (EditText) findViewById(R.id.edt_title);
		mEdtTitle.setHint(mTATranslations.getTranslation("title", "Title").getValue());
		mEdtDescription = (EditText) findViewById(R.id.edt_description);
		mEdtDescription.setHint(mTATranslations.getTranslation("description", "Description").getValue());
		mImvPhoto = (ImageView) findViewById(R.id.imv_photo);
		mBtnPost = (Button) findViewById(R.id.btn_post);
		mBtnPost.setText(mTATranslations.getTranslation("send", "Send").getValue());
		setBtnBackground(mBtnPost);
		mDialog = new LoadingDialog(this);
		mDialog.setCancelable(false);
	}

	@Override
	protected void addListener() {
		mImvPhoto.setOnClickListener(this);
		mBtnPost.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mImvPhoto) {
			new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.arr_take_picture), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 opens the camera; any other item opens the gallery picker.
					if (which == 0) {
						// Without the CAMERA permission, a request goes out with code 10, and
						// onRequestPermissionsResult continues with onTakePhoto once it is
						// granted.
						if (ContextCompat.checkSelfPermission(PostPhotoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
							onTakePhoto();
						else
							ActivityCompat.requestPermissions(PostPhotoActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
					} else {
						// Request code 2 marks a gallery pick for onActivityResult.
						startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 2);
					}
				}
			}).show();
		} else if (v == mBtnPost) {
			// The description is optional. A missing or deleted file, no categories, or a title
			// that is blank after trimming all stop the post.
			if (mFile == null || !mFile.exists() || mCategories.isEmpty() || mEdtTitle.getText().toString().trim().isEmpty()) {
				showAlert(mTATranslations.getTranslation("alert_fill_fields", "Please fill in all the fields").getValue());
				return;
			}
			// Only on a successful encoding is the upload started, and it reads the spinner, title
			// and description at that moment rather than when the button was tapped.
			new CreateBase64FromFile(this, new CreateBase64FromFile.CreateBase64FromFileDelegate() {
				@Override
				public void onSuccess(String base64) {
					// The group id comes from the static GroupDashboardActivity.GROUP, which has
					// to hold the current group while this screen is open.
					new IntranetGroupDocWSControl(PostPhotoActivity.this, PostPhotoActivity.this).postDocument(mSessionManager.getAppCode(),
							GroupDashboardActivity.GROUP.getId(), mCategories.get(mSpCategory.getSelectedItemPosition()).getId(),
							mSessionManager.getIntranetMemberID(), mEdtTitle.getText().toString().trim(),
							mEdtDescription.getText().toString().trim(), mSessionManager.getLanguage(), mFile.getName(), base64);
				}

				@Override
				public void onError(String error) {
					Toast.makeText(PostPhotoActivity.this, error, Toast.LENGTH_LONG).show();
				}
			}).execute(mFile);
		}
	}

	private void onTakePhoto() {
		// The app-specific pictures directory is created if needed, so the camera app can write
		// into it through the FileProvider URI.
		String photoPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
		new File(photoPath).mkdirs();
		// The name is timestamped to the second, as IMG_yyyyMMdd_HHmmss.jpg; Locale.US keeps the
		// digits ASCII whatever the device locale.
		mFilePath = photoPath + File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		// The camera app gets a content URI from the FileProvider, and the write grant lets it
		// save the image at that location.
		Uri imageUri = FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, new File(mFilePath));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// Request code 1 marks a camera capture for onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the camera request uses code 10; a denied request, or one with empty grantResults,
		// does nothing.
		if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			onTakePhoto();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick keeps the previous photo.
		if (resultCode != RESULT_OK)
			return;
		// For the camera, the intent carries no data, so the file at mFilePath is taken as the
		// result.
		if (requestCode == 1 && mFilePath != null) {
			mFile = new File(mFilePath);
		} else if (requestCode == 2 && data != null && data.getData() != null) {
			// A gallery URI is resolved to a file path when possible, else the URI's own path is
			// used.
			String path = Utils.getPathFromGallery(this, data.getData());
			mFile = new File(path != null ? path : data.getData().getPath());
		} else {
			return;
		}
		// The whole file is decoded to fill the preview.
		mImvPhoto.setImageBitmap(BitmapFactory.decodeFile(mFile.getAbsolutePath()));
	}

	@Override
	public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
		mDialog.show();
	}

	@Override
	public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String message) {
		mDialog.dismiss();
		showNetworkError();
	}

	@Override
	public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String result) {
		// Any completed call closes the screen; the result string is not read.
		mDialog.dismiss();
		finish();
	}
}
