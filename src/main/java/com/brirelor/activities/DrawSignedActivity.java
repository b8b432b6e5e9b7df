/*
 * Captures a hand-drawn signature and returns it to the caller as a JPEG file URI. initComponents
 * sets the default color and line size on the DrawSignedView, requests storage permission and
 * tints the line button as the selected tool. The color dialog updates the pen and the button
 * tints. onSave scales the drawing to a fixed width before writing it, and back is ignored, so the
 * screen is left through save or cancel.
 */
package com.brirelor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.adapters.main.ColorAdapter;
import com.brirelor.adapters.main.SizeAdapter;
import com.brirelor.dialogs.ChooseColorDialog;
import com.brirelor.utils.Configs;
import com.brirelor.utils.Utils;
import com.brirelor.views.DrawSignedView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawSignedActivity extends BaseFragmentActivity {
	/**
	 * Stays at 1 here, because nothing in this class changes it; it only picks the initial pen
	 * size.
	 */
	private int selectedSizePosition = 1;

	private DrawSignedView mDrawView;

	private ImageView mBtnPalette;
	private ImageView mBtnLine;

	private ImageView mSelectedButton;

	@Override
	protected void initComponents() {
		mDrawView = findViewById(R.id.drawView);

		mBtnPalette = findViewById(R.id.btn_palette);
		mBtnLine = findViewById(R.id.btn_line);

		int defaultColor = ColorAdapter.COLORS[0];

		mDrawView.setLineColor(defaultColor);
		mDrawView.setLineSize(Utils.convertDpToPixel(SizeAdapter.SIZE_DP[selectedSizePosition], this));

		mBtnPalette.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);

		// Permission is requested, with request code 1000, only when it is missing and no
		// rationale is required.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			}
		}

		mSelectedButton = mBtnLine;
		mSelectedButton.setColorFilter(mDrawView.getColor());
	}

	public void onSave(View v) {

		Bitmap bitmap = mDrawView.getBitmap();
		String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
		File file = new File(path);
		try {
			// Scale the signature to a fixed width, keeping its aspect ratio
			int bitmapWidth = 640;
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth,
					bitmap.getHeight() * bitmapWidth / bitmap.getWidth(), false);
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

	/**
	 * Line is the only tool here, so this just moves the selected-tool tint back to the line
	 * button.
	 */
	public void onChooseSize(View v) {
		mSelectedButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		mSelectedButton = mBtnLine;
		mSelectedButton.setColorFilter(mDrawView.getColor(), PorterDuff.Mode.SRC_IN);
	}

	public void onRefresh(View v) {
		mDrawView.clear();
	}

	public void onCancel(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_draw_signed;
	}

	@Override
	protected void addListener() {
	}

	// Back is disabled on this screen
	@Override
	public void onBackPressed() {
		// Back is swallowed so that a stray press cannot discard a signature; onSave and onCancel
		// are the only ways this class sets a result.
		return;
	}
}
