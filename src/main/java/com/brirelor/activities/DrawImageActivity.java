/*
 * Lets the user annotate an image given by the intent's data URI and returns the result to the
 * caller as a JPEG file URI. initComponents sets the default color and line size and requests
 * storage permission. After layout it loads the image and shrinks DrawImageView to the bitmap's
 * aspect ratio, keeping drawing disabled and save hidden until loading completes. Toolbar handlers
 * switch the draw type, add text, pick color and size, reset, and swap in a CropperView while
 * cropping. onSave and onCancel act on the cropper first when it is visible and only otherwise end
 * the activity.
 */
package com.brirelor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.adapters.main.ColorAdapter;
import com.brirelor.adapters.main.SizeAdapter;
import com.brirelor.cropper.CropperView;
import com.brirelor.dialogs.ChooseColorDialog;
import com.brirelor.dialogs.ChooseSizeDialog;
import com.brirelor.utils.Configs;
import com.brirelor.utils.Utils;
import com.brirelor.views.DrawImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawImageActivity extends BaseFragmentActivity {
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";

	/**
	 * Index into SizeAdapter.SIZE_DP. It starts at 1, is updated by the size dialog and is passed
	 * back to that dialog so it opens on the current size.
	 */
	private int selectedSizePosition = 1;

	private DrawImageView mDrawView;
	private CropperView mCropperView;

	private ImageView mBtnPalette;
	private ImageView mBtnArrow;
	private ImageView mBtnLine;

	/**
	 * The tool button that is tinted with the line color. Switching tools resets it to white
	 * before moving the tint to the new button.
	 */
	private ImageView mSelectedButton;

	@Override
	protected void initComponents() {
		mDrawView = findViewById(R.id.drawView);
		mCropperView = findViewById(R.id.cropImageView);

		mBtnPalette = findViewById(R.id.btn_palette);
		mBtnArrow = findViewById(R.id.btn_arrow);
		mBtnLine = findViewById(R.id.btn_line);

		int defaultColor = ColorAdapter.COLORS[0];

		mDrawView.setLineColor(defaultColor);
		mDrawView.setLineSize(Utils.convertDpToPixel(SizeAdapter.SIZE_DP[selectedSizePosition], this));

		mBtnPalette.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);

		// Permission is requested, with request code 1000, only when it is missing and Android
		// does not ask for a rationale first.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			}
		}

		// Posted so it runs after layout, when the draw view's width and height are measured and
		// can be used to fit the bitmap.
		mDrawView.post(new Runnable() {

			@Override public void run() {
				Uri imageUri = DrawImageActivity.this.getIntent().getData();
				ImageLoader.getInstance().loadImage(imageUri.toString(),
						new DisplayImageOptions.Builder().considerExifParams(true)
								.build(),
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								super.onLoadingStarted(imageUri, view);
								mDrawView.setEnabled(false);
								findViewById(R.id.btn_save).setVisibility(View.INVISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								mDrawView.setImageBitmap(loadedImage);
								super.onLoadingComplete(imageUri, view, loadedImage);
								int mv = mDrawView.getWidth();
								int mh = mDrawView.getHeight();
								// Shrink the view to the bitmap's aspect ratio
								if (mv * 1.0 / mh > loadedImage.getWidth() * 1.0 / loadedImage.getHeight()) {
									mv = (int) (loadedImage.getWidth() * mh * 1.0 / loadedImage.getHeight());
								} else {
									mh = (int) (loadedImage.getHeight() * mv * 1.0 / loadedImage.getWidth());
								}

								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDrawView.getLayoutParams();
								params.width = mv;
								params.height = mh;
								mDrawView.setLayoutParams(params);
								mDrawView.requestLayout();

								mDrawView.setEnabled(true);
								findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
							}
						});
			}
		});

		mSelectedButton = mBtnLine;
		mSelectedButton.setColorFilter(mDrawView.getColor());
	}

	public void onSave(View v) {
		// While cropping, save applies the crop back onto the draw view and keeps the screen open,
		// so the user can keep editing before the final save.
		if (mCropperView.getVisibility() == View.VISIBLE) {
			Bitmap cropped = mCropperView.getCroppedImage();
			mCropperView.setVisibility(View.GONE);
			mDrawView.setVisibility(View.VISIBLE);
			mDrawView.setImageBitmap(cropped);
		} else {
			Bitmap bitmap = mDrawView.getBitmap();
			// The file is timestamped in the app's external pictures directory. The caller
			// receives a FileProvider content URI with a read grant rather than a raw path.
			String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
			File file = new File(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));

				Intent intent = new Intent();
				intent.setData(FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, file));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				setResult(RESULT_OK, intent);
				finish();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void onAddArrow(View v) {
		mDrawView.setDrawType(DrawImageView.DrawType.ARROW);
		mSelectedButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		mSelectedButton = mBtnArrow;
		mSelectedButton.setColorFilter(mDrawView.getColor(), PorterDuff.Mode.SRC_IN);
	}

	public void onAddText(View v) {

		// Passing false for empty input keeps the positive button disabled until some text is
		// typed. The text is then handed to the draw view.
		new MaterialDialog.Builder(this).input("Write some thing", "",
				false,
				new MaterialDialog.InputCallback() {

					@Override
					public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
						mDrawView.addText(input.toString());
					}
				})
				.positiveText(this.mTATranslations.getTranslation("ok", "OK").getValue())
				.negativeText(this.mTATranslations.getTranslation("cancel", "Cancel").getValue()).show();
	}

	public void onCrop(View v) {
		// The crop starts from the current drawing, annotations included. The 100:100 ratio is not
		// fixed, so the crop box can be resized freely.
		Bitmap bitmap = mDrawView.getBitmap();
		mDrawView.setVisibility(View.GONE);
		mCropperView.setVisibility(View.VISIBLE);
		mCropperView.setImageBitmap(bitmap);
		mCropperView.setAspectRatio(100, 100);
		mCropperView.setGuidelines(0);
		mCropperView.setFixedAspectRatio(false);
	}

	public void onChooseColor(View v) {
		new ChooseColorDialog(this, new ChooseColorDialog.OnColorSelectedListener() {

			@Override
			public void onColorSelected(int color) {
				mDrawView.setLineColor(color);
				mBtnPalette.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				mSelectedButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}).show();
	}

	public void onChooseSize(View v) {
		// Works in two steps: if another tool is active, the first tap only switches back to line
		// mode and its button. A tap while already in line mode opens the size dialog.
		if (mDrawView.getDrawingType() != DrawImageView.DrawType.LINE) {
			mSelectedButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
			mSelectedButton = mBtnLine;
			mSelectedButton.setColorFilter(mDrawView.getColor(), PorterDuff.Mode.SRC_IN);
			mDrawView.setDrawType(DrawImageView.DrawType.LINE);
		} else {
			new ChooseSizeDialog(this, new ChooseSizeDialog.OnSizeSelectedListener() {

				@Override
				public void onSizeSelected(int position, float size) {
					selectedSizePosition = position;
					mDrawView.setLineSize(size);
				}
			}, selectedSizePosition).show();
		}
	}

	public void onRefresh(View v) {
		mDrawView.reset();
	}

	public void onCancel(View v) {
		if (mCropperView.getVisibility() == View.VISIBLE) {
			mDrawView.setVisibility(View.VISIBLE);
			mCropperView.setVisibility(View.GONE);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// super is never called, so back does not close the screen. It is forwarded to the draw
		// view only while that view is showing, and it does nothing while cropping.
		if (mDrawView.getVisibility() == View.VISIBLE) {
			mDrawView.onBackPressed();
		}
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_draw_image;
	}

	@Override
	protected void addListener() {
	}
}
