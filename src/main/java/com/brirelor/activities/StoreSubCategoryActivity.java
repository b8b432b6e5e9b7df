package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.stores.StoreSubCategoryFragment;
import com.brirelor.objects.StoreCategory;

/**
 * The sub-categories of a store category ("_category_item" extra), shown the way the dashboard
 * shows a store holding a single category.
 */
public class StoreSubCategoryActivity extends BaseActivity {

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
		// The "_category_item" extra is required, because its title is read straight away.
		StoreCategory category = (StoreCategory) getIntent().getSerializableExtra("_category_item");
		setNavTitle(category.getTitle());
		StoreSubCategoryFragment fragment = new StoreSubCategoryFragment();
		fragment.setCurrentStoreCategory(category);
		// Mode 1 gives the layout described above. The fragment gets its category before it is
		// shown.
		fragment.setMode(1);
		setNewPage(fragment);
	}

	@Override
	protected void addListener() {
	}
}
