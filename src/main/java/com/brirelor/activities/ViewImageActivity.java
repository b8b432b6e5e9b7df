/*
 * Shows a full-screen pager of images, opened at a given index. The images come from the "data"
 * serializable extra and the starting index from "position", which defaults to 0. The nav bar's
 * left button closes the screen.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.ImageViewPagerAdapter;
import com.brirelor.objects.ImageObject;
import com.brirelor.views.AViewPager;

import java.util.List;

public class ViewImageActivity extends BaseActivity {
	/**
	 * Variables
	 */
	private List<ImageObject> mData;
	private AViewPager mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initComponents();
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_view_image;
	}

	@Override
	public void initComponents() {
		// Unchecked cast: the caller must put a serializable List of ImageObject under "data".
		mData = (List<ImageObject>) getIntent().getSerializableExtra("data");
		final int position = getIntent().getIntExtra("position", 0);

		mPager = (AViewPager) findViewById(R.id.viewpager);

		findViewById(R.id.nav_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mPager.setAdapter(new ImageViewPagerAdapter(this, mData, mPager));
		// Set after the adapter so that the index refers to the adapter's pages.
		mPager.setCurrentItem(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void addListener() {
		// nothing
	}

}
