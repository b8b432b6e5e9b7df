/*
 * Pages through the "items" places with a ViewPager and PlaceDetailAdapter, starting at
 * "position". A "title" extra fixes the bar title. Without it, the bar shows the title of the
 * current place and changes with each page turn.
 */
package com.brirelor.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.PlaceDetailAdapter;
import com.brirelor.objects.Place;

import java.util.ArrayList;

/**
 * Pages through places ("items" extra) in detail, from the "position" extra; the title comes from
 * the "title" extra, else from the place shown.
 */
public class PlaceDetailActivity extends BaseActivity {

	@Override
	protected int initLayout() {
		return R.layout.activity_viewpager;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// May be null if the extra is missing; it goes to the adapter as is.
		final ArrayList<Place> places = (ArrayList<Place>) getIntent().getSerializableExtra("items");
		final String title = getIntent().getStringExtra("title");
		final PlaceDetailAdapter adapter = new PlaceDetailAdapter(getSupportFragmentManager(), places);
		ViewPager pager = (ViewPager) findViewById(R.id.vpg);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only a screen without a fixed title follows the page shown.
				if (title == null)
					setNavTitle(adapter.getItemPlace(position).getTitle());
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		// Set explicitly for the start page. Example: no title, position 2 and three places give
		// the third place's title; a null or empty list leaves the title null.
		setNavTitle(title != null || places == null || places.isEmpty() ? title : places.get(position).getTitle());
	}

	@Override
	protected void addListener() {
	}
}
