/*
 * Offers a signed-in member two buttons, one to buy a card and one to view owned cards. Each opens
 * its own activity with no extras. initComponents binds the buttons and applies translated labels
 * and configured colours. addListener then attaches click handlers, so it relies on the buttons
 * having been bound first.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirelor.R;
import com.brirelor.activities.MembershipBuyCardActivity;
import com.brirelor.activities.MembershipViewCardsActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.IStateListDrawable;

public class ProfileMembershipFragment extends BaseFragment {

	/**
	 * Bound from fragment_profile_membership in initComponents. Until then they are null, and
	 * addListener would fail.
	 */
	private Button mBtnViewCard;
	private Button mBtnBuyCard;
	
	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_profile_membership, container, false);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initComponents() {
		// Shared helpers, obtained through getInstance for the host activity.
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		
		mBtnViewCard = (Button)getView().findViewById(R.id.btn_view_card);
		mBtnBuyCard = (Button)getView().findViewById(R.id.btn_buy_card);
		
		// The layout text is the fallback, so a missing translation keeps the XML label.
		mBtnBuyCard.setText(mTATranslations.getTranslation("buy_card", mBtnBuyCard.getText().toString()).getValue());
		mBtnViewCard.setText(mTATranslations.getTranslation("view_cards", mBtnViewCard.getText().toString()).getValue());
		
		// The config value has no '#'. It is prefixed before parsing, and a malformed value makes
		// parseColor throw.
		String navTextColor = mTAConfigs.getConfig("color_nav_text");
		if (navTextColor != null) {
			int textColor = Color.parseColor("#"+navTextColor);
			mBtnBuyCard.setTextColor(textColor);
			mBtnViewCard.setTextColor(textColor);
		}
		
		String navColor = mTAConfigs.getConfig("color_nav", null);
		String activeColor = mTAConfigs.getConfig("color_active", null);
		
		// Both colours must be present, or the buttons keep their layout backgrounds.
		if (navColor != null && activeColor != null) {
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				mBtnBuyCard.setBackgroundDrawable(new IStateListDrawable(navColor, activeColor));
				mBtnViewCard.setBackground(new IStateListDrawable(navColor, activeColor));
			} else {
				mBtnBuyCard.setBackgroundDrawable(new IStateListDrawable(navColor, activeColor));
				mBtnViewCard.setBackgroundDrawable(new IStateListDrawable(navColor, activeColor));
			}
		}
		
	}

	@Override
	protected void addListener() {
		// The click handlers delegate to the public methods below.
		mBtnBuyCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBuyCard(v);
			}
		});
		
		mBtnViewCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onViewCards(v);
			}
		});
	}
	
	/**
	 * Starts the card purchase screen without extras, and this fragment expects no result back.
	 */
	public void onBuyCard(View v) {
		Intent intent = new Intent(getActivity(), MembershipBuyCardActivity.class);
		
		startActivity(intent);
	}
	
	/**
	 * Starts the owned-cards screen the same way, with no extras or result.
	 */
	public void onViewCards(View v) {
		Intent intent = new Intent(getActivity(), MembershipViewCardsActivity.class);
		
		startActivity(intent);
	}
}
