/*
 * Reuses the vertical slider adapter to draw a single item. The item passed in the intent is
 * wrapped in a one-element list and shown in a ListView placed in the shared frame layout.
 */
package com.brirelor.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.SliderVerticalAdapter;
import com.brirelor.objects.EventNews;

import java.util.Collections;

/**
 * One item of the vertical slider ("item" extra) on its own page; the title comes from "title".
 */
public class SliderVerticalDetailsActivity extends BaseActivity {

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
		ListView list = new ListView(this);
		// singletonList gives a fixed list with exactly one entry; a missing "item" extra yields a
		// list holding null. The adapter's third argument is passed as null.
		list.setAdapter(new SliderVerticalAdapter(this, Collections.singletonList((EventNews) getIntent().getSerializableExtra("item")), null));
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
