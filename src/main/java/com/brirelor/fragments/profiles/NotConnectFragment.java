/*
 * Shows two buttons to a user who is not signed in, one for an existing account and one for a new
 * one, and reacts when the chosen flow reports success. Each button opens ProfileActivity with a
 * "_fragment" extra (0 or 1), the host's navigation title and its own request code (1 or 2). When
 * either launch returns RESULT_OK, the hosting dashboard shows the membership, fidelity or profile
 * screen, based on its current menu id. addListener reads both button fields, so it depends on
 * initComponents having bound them first.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.ProfileActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.IStateListDrawable;

@SuppressLint("NewApi")
public class NotConnectFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Bound from fragment_profile in initComponents. onClick tells the two buttons apart by
	 * comparing these references.
	 */
	private Button mBtnAlreadyRegister;
	private Button mBtnNew;
	
	/**
	 * Filled in addListener, not initComponents, so they are null until that method runs.
	 */
	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		return inflater.inflate(R.layout.fragment_profile, container, false);
	}
	
	@Override
	public void onClick(View v) {
		// One listener (this fragment) serves both buttons, so the clicked view is matched by
		// identity against the stored fields.
		if (v == mBtnAlreadyRegister) {			
									
			Intent intent = new Intent(getActivity(), ProfileActivity.class);
			// Value 0 marks the existing-account path. Request code 1 is what onActivityResult
			// checks for this launch.
			intent.putExtra("_fragment", 0);
			// Assumes the host activity is a BaseActivity; any other host throws
			// ClassCastException here.
			intent.putExtra("title", ((BaseActivity)getActivity()).getNavTitle());
			startActivityForResult(intent, 1);
		}
		else if (v == mBtnNew) {
											
			Intent intent = new Intent(getActivity(), ProfileActivity.class);
			// Value 1 and request code 2 mark the new-account path, mirroring the branch above.
			intent.putExtra("_fragment", 1);
			intent.putExtra("title", ((BaseActivity)getActivity()).getNavTitle());
			startActivityForResult(intent, 2);
		}
	}
	
	/**
	 * Both request codes lead to the same screen choice. A cancelled or failed result (any code
	 * other than RESULT_OK) changes nothing. The host must be a DashboardFragmentActivity for
	 * these casts to succeed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 25: membership menu, 24: fidelity menu
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			
			// Any menu id other than 25 or 24 falls through to showProfile.
			if (((DashboardFragmentActivity)getActivity()).getCurrentMenuId() == 25) {
				((DashboardFragmentActivity)getActivity()).showMembership();
			}
			else if (((DashboardFragmentActivity)getActivity()).getCurrentMenuId() == 24) {
				((DashboardFragmentActivity)getActivity()).showFidelity();
			}
			else {
				((DashboardFragmentActivity)getActivity()).showProfile();
			}
		}
		else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			if (((DashboardFragmentActivity)getActivity()).getCurrentMenuId() == 25) {
				((DashboardFragmentActivity)getActivity()).showMembership();
			}
			else if (((DashboardFragmentActivity)getActivity()).getCurrentMenuId() == 24) {
				((DashboardFragmentActivity)getActivity()).showFidelity();
			}
			else {
				((DashboardFragmentActivity)getActivity()).showProfile();
			}
		}
	}

	@Override
	protected void initComponents() {
		mBtnAlreadyRegister = (Button)getView().findViewById(R.id.btn_already_registered);
		mBtnNew = (Button)getView().findViewById(R.id.btn_new);
	}

	@Override
	protected void addListener() {
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		
		// The layout's own button text is passed as the fallback, so a missing translation key
		// keeps the text from the XML.
		mBtnAlreadyRegister.setText(mTATranslations.getTranslation("already_register", mBtnAlreadyRegister.getText().toString()).getValue());
		mBtnNew.setText(mTATranslations.getTranslation("new_user", mBtnNew.getText().toString()).getValue());
		
		String navColor = mTAConfigs.getConfig("color_nav", null);
		String activeColor = mTAConfigs.getConfig("color_active", null);
		
		// Both colours are required. If either config entry is missing, the buttons keep their
		// layout background.
		if (navColor != null && activeColor != null) {
			// setBackground exists from API 16; older devices use setBackgroundDrawable. Each
			// button gets its own drawable instance.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				mBtnAlreadyRegister.setBackground(new IStateListDrawable(navColor, activeColor));
				mBtnNew.setBackground(new IStateListDrawable(navColor, activeColor));
			} else {
				mBtnAlreadyRegister.setBackgroundDrawable(new IStateListDrawable(navColor, activeColor));
				mBtnNew.setBackgroundDrawable(new IStateListDrawable(navColor, activeColor));
			}
		}
		
		String navTextColor = mTAConfigs.getConfig("color_nav_text", null);
		if (navTextColor != null) {
			// Config stores hex without the leading '#', e.g. "1A2B3C" becomes "#1A2B3C". A
			// malformed value makes parseColor throw IllegalArgumentException.
			int textColor = Color.parseColor("#"+navTextColor);
			mBtnAlreadyRegister.setTextColor(textColor);
			mBtnNew.setTextColor(textColor);
		}
		
		// Listeners are attached last, after text and colours are applied.
		mBtnAlreadyRegister.setOnClickListener(this);
		mBtnNew.setOnClickListener(this);
	}
}
