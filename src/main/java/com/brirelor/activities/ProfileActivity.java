package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.profiles.LoginFragment;
import com.brirelor.fragments.profiles.RegisterFragment;

/**
 * Profile sign-in ("_fragment" 0) or registration ("_fragment" 1); the page sets RESULT_OK and
 * closes the screen once done. The title comes from the "title" extra.
 */
public class ProfileActivity extends BaseActivity {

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
		setNavTitle(getIntent().getStringExtra("title"));
		// Only 1 opens registration; 0, a missing extra or any other value opens sign-in.
		if (getIntent().getIntExtra("_fragment", 0) == 1)
			setNewPage(new RegisterFragment());
		else
			setNewPage(new LoginFragment());
	}

	@Override
	protected void addListener() {
	}
}
