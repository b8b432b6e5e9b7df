package com.brirelor.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.EventAdapter;
import com.brirelor.fragments.events.EventsFragment;

/**
 * The shared EventsFragment.EVENTS list in detail, scrolled to the "position" extra, so positions
 * match the list screen that opened it; the title comes from the "title" extra.
 */
public class EventDetailActivity extends BaseActivity {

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
		// If the shared list is unset, the screen shows only its title bar.
		if (EventsFragment.EVENTS == null)
			return;
		ListView list = new ListView(this);
		// Uses the same list as the opener, so the "position" extra points to the same event.
		list.setAdapter(new EventAdapter(this, EventsFragment.EVENTS));
		// With no extra, the list starts at the top (0).
		list.setSelection(getIntent().getIntExtra("position", 0));
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
