/*
 * Shows the event with the same EventAdapter as the list detail screen, in a ListView added to
 * frame_main in code, with a back button in the navigation bar.
 */
package com.brirelor.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.EventAdapter;
import com.brirelor.objects.Event;

import java.util.Collections;

/**
 * One event of the vertical home ("item" extra) in detail; the title comes from the "title" extra.
 */
public class EventVerticalDetailsActivity extends BaseActivity {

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
		// The Serializable "item" extra is cast to Event and wrapped in a one-element list; if the
		// extra is missing, that list holds null.
		list.setAdapter(new EventAdapter(this, Collections.singletonList((Event) getIntent().getSerializableExtra("item"))));
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
