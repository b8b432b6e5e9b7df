/*
 * Sets up the back button and the title, then shows ProfileMembershipFragment as the only page.
 */
package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.profiles.ProfileMembershipFragment;

/**
 * The user's membership cards, with buying a new one.
 */
public class ProfileMembershipActivity extends BaseActivity {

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
		// A "TabMembership" config, when set, replaces the translated default.
		setNavTitle(mTAConfigs.getConfig("TabMembership", mTATranslations.getTranslation("menu_membership", "Membership").getValue()));
		setNewPage(new ProfileMembershipFragment());
	}

	@Override
	protected void addListener() {
	}
}
