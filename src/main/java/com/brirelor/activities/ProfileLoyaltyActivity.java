/*
 * Sets up the back button and the title, then shows ProfileLoyaltyFragment as the only page.
 */
package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.profiles.ProfileLoyaltyFragment;

/**
 * The user's loyalty program (points and gifts).
 */
public class ProfileLoyaltyActivity extends BaseActivity {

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
		// A "TabFidelity" config, when set, replaces the translated default.
		setNavTitle(mTAConfigs.getConfig("TabFidelity", mTATranslations.getTranslation("menu_fidelity", "Loyalty").getValue()));
		setNewPage(new ProfileLoyaltyFragment());
	}

	@Override
	protected void addListener() {
	}
}
