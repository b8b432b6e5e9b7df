/*
 * Shows a title-less dialog after an item is added to the cart, with three choices: keep shopping,
 * edit the cart or go to checkout. onCreate inflates the layout, binds the views, fills their
 * labels from the translation store and then tints them from config colours. The views must be
 * bound before either later step touches them. One click handler compares the clicked view with
 * the three stored buttons to pick the action.
 */
package com.brirelor.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.CartActivity;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

public class CartAlertDialog extends Dialog implements View.OnClickListener {

	// === VARIABLES ===

	private Activity mActivity;

	// === UI ===

	private TextView mTvTitle;
	private Button mBtnContinue;
	private Button mBtnEdit;
	private Button mBtnCheckout;

	// === RUNTIME ===

	private TranslationsDataHelper mTATranslation;
	/**
	 * Colour settings read by setDynamicColor; assigned in initAction, so it is null until
	 * onCreate has run.
	 */
	private ConfigsDataHelper mTAConfigs;

	public CartAlertDialog(Activity a) {
		super(a);

		mActivity = a;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_cart_alert);
		// bind UI
		initUI();
		// initial action
		initAction();

		// Runs last because it reads mTAConfigs, set in initAction, and the views bound in initUI.
		setDynamicColor();
	}

	/*
	 * =============================================================================
	 * ============= BIND UI ELEMENTS
	 * =============================================================================
	 * =============
	 */
	private void initUI() {
		mBtnContinue = (Button) findViewById(R.id.btn_continue);
		mBtnEdit = (Button) findViewById(R.id.btn_edit);
		mBtnCheckout = (Button) findViewById(R.id.btn_checkout);
		mTvTitle = (TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
	}

	/*
	 * =============================================================================
	 * ======================= INIT ACTION
	 * =============================================================
	 * ===============================
	 */
	private void initAction() {
		mTATranslation = TranslationsDataHelper
				.getInstance(getContext());

		mTAConfigs = ConfigsDataHelper
				.getInstance(getContext());

		// Each label is looked up by a translation key, with an English default string passed
		// alongside the key.
		mBtnContinue.setText(mTATranslation.getTranslation(
				"continue_shopping", "Continue shopping").getValue());
		mBtnEdit.setText(mTATranslation
				.getTranslation("edit_cart", "Edit your cart").getValue());
		mBtnCheckout.setText(mTATranslation.getTranslation(
				"proceed_checkout", "Proceed to checkout").getValue());
		mTvTitle.setText(mTATranslation.getTranslation("item_add", "1 item added to Cart").getValue());

		// All three buttons share this dialog as listener, and onClick tells them apart by object
		// identity.
		mBtnContinue.setOnClickListener(this);
		mBtnEdit.setOnClickListener(this);
		mBtnCheckout.setOnClickListener(this);

	}

	/*
	 * =============================================================================
	 * ======================= DYNAMIC COLOR
	 * ======================================================
	 * =============================
	 */
	@SuppressLint("NewApi")
	private void setDynamicColor() {

		// Each config colour is stored without a leading "#" and gets one before parsing, so a
		// stored "FF0000" becomes "#FF0000". Color.parseColor throws on a malformed value, and
		// that is not caught here. A null value leaves the layout's own colour in place.
		String hexColor = null;
		// Navigation color bar
		hexColor = mTAConfigs.getConfig(
				"color_nav", null);
		if (hexColor != null) {
			hexColor = "#" + hexColor;
			int color = Color.parseColor(hexColor);
			findViewById(R.id.ln_cart_alert_bg)
					.setBackgroundColor(color);
		}

		// text
		hexColor = mTAConfigs.getConfig(
				"color_nav_text");
		// The text colour goes to the title and all three buttons alike.
		if (hexColor != null) {
			hexColor = "#" + hexColor;
			int color = Color.parseColor(hexColor);
			mTvTitle.setTextColor(color);
			mBtnContinue.setTextColor(color);
			mBtnCheckout.setTextColor(color);
			mBtnEdit.setTextColor(color);
		}

		// for button
		hexColor = mTAConfigs.getConfig(
				"color_active", null);
		// The active colour becomes each button's background, with a separate drawable built per
		// button by its own call.
		if (hexColor != null) {
			hexColor = "#" + hexColor;
			int color = Color.parseColor(hexColor);
			// setBackground exists only from API 16, so older releases take the
			// setBackgroundDrawable branch. The NewApi lint suppression covers the guarded call.
			if (Build.VERSION.SDK_INT >= 16) {
				mBtnContinue.setBackground(Utils
						.generateStalistButton(color));
				mBtnCheckout.setBackground(Utils
						.generateStalistButton(color));
				mBtnEdit.setBackground(Utils.generateStalistButton(color));
			} else {
				mBtnContinue.setBackgroundDrawable(Utils
						.generateStalistButton(color));
				mBtnCheckout.setBackgroundDrawable(Utils
						.generateStalistButton(color));
				mBtnEdit.setBackgroundDrawable(Utils
						.generateStalistButton(color));
			}

		}
	}

	/*
	 * =============================================================================
	 * ======================= CLICK HANDLING
	 * =========================================
	 * ===============================
	 */
	@Override
	public void onClick(View v) {

		// Continue closes the dialog and also finishes the host activity, not just the dialog.
		if(v == mBtnContinue){
			dismiss();
			mActivity.finish();
		} else if(v == mBtnCheckout){
			// Checkout opens CartActivity with extra "_key_base_fragment" set to 1; CartActivity
			// reads that value.
			Intent intent = new Intent(getContext(),
	    			CartActivity.class);
		    intent.putExtra("_key_base_fragment", 1);
		    getContext().startActivity(intent);
		    dismiss();
		} else if(v == mBtnEdit){
			// Edit only sends a broadcast with this action string and dismisses. Whatever receiver
			// is registered for that action does the actual work.
			Intent intent = new Intent("com.bisengo.placeapp.viewCards");
		    mActivity.sendBroadcast(intent);
			dismiss();
		}

	}

}
