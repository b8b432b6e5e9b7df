/*
 * Shows a picture gallery from the launching intent: the "pictures" list and the "position" of the
 * picture to start on go to a GalleryFragment, which becomes the page.
 */
package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.GalleryFragment;

import java.util.ArrayList;

public class MyPicturesActivity extends BaseActivity {

	@Override
	protected void initComponents() {
		// Back logo
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyPicturesActivity.this.onBackPressed();
					}
				});
		// Title
		setNavTitle(getIntent().getStringExtra("title"));
		// Replace new page
		GalleryFragment galleryPageFragment = new GalleryFragment();
		// A missing "position" extra defaults to 0, the first picture.
		galleryPageFragment.setLstGallery(
				(ArrayList) getIntent().getSerializableExtra("pictures"),
				getIntent().getIntExtra("position", 0));
		if (galleryPageFragment != null) {
			this.setNewPage(galleryPageFragment);
		}
	}

	@Override
	protected void addListener() {

	}

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

}
