/*
 * Builds a text field and a button in code inside the shared frame layout. It returns the typed
 * value to the caller in the same way a camera scan result is returned. The navigation back button
 * only calls onBackPressed, so leaving without validating sets no result and the caller gets the
 * default cancelled result.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;

/**
 * Stand-in for the camera code scanner (QR code with "mode" 1, bar code with 2): the code is typed
 * instead of read by the camera, and handed back as the "data" extra with RESULT_OK, as a scan is.
 */
public class ScannerActivity extends BaseActivity {

	/**
	 * Created in initComponents and read only when the validate button is pressed.
	 */
	private EditText mEdtCode;

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Every visible label comes from the translation table, with an English fallback text.
		setNavTitle(mTATranslations.getTranslation("scan", "Scan").getValue());

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		mEdtCode = new EditText(this);
		mEdtCode.setHint(mTATranslations.getTranslation("code", "Code").getValue());
		mEdtCode.setInputType(InputType.TYPE_CLASS_TEXT);
		mEdtCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
		Button btnValidate = new Button(this);
		btnValidate.setText(mTATranslations.getTranslation("validate", "Validate").getValue());
		btnValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Surrounding spaces are trimmed, so "  ABC123 " is returned as "ABC123" and a
				// field holding only spaces counts as empty.
				String code = mEdtCode.getText().toString().trim();
				// An empty code does nothing: the activity stays open and no result is set.
				if (code.length() > 0) {
					setResult(RESULT_OK, new Intent().putExtra("data", code));
					finish();
				}
			}
		});
		// Both views fill the width and wrap their height, stacked vertically in the order added.
		content.addView(mEdtCode, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(btnValidate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((FrameLayout) findViewById(R.id.frame_main)).addView(content);
	}

	@Override
	protected void addListener() {
	}
}
