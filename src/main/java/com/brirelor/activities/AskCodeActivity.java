package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.profiles.RegisterFragment;

/**
 * Asks for access to the app: the user registers (name, email, zip) with the place's server, which
 * grants the access; the title comes from the "title" extra.
 */
public class AskCodeActivity extends BaseActivity {

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	@Override
	protected void initComponents() {
		// The back button closes this screen.
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// With no "title" extra, getStringExtra gives null.
		setNavTitle(getIntent().getStringExtra("title"));
		// The registration form is placed in the layout's frame.
		setNewPage(new RegisterFragment());
	}

	@Override
	protected void addListener() {
	}
}
