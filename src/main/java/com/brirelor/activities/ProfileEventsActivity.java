/*
 * Lists the events kept in the favourites table for the session's app code, using EventAdapter. A
 * tap hands the list to EventDetailActivity through the static EventsFragment.EVENTS, plus the
 * position and title in the intent.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.EventAdapter;
import com.brirelor.controls.db.main.EventsFavTableAdapter;
import com.brirelor.fragments.events.EventsFragment;
import com.brirelor.objects.Event;

import java.util.List;

/**
 * The member's events (those kept for this app); a tap opens them in detail at that event.
 */
public class ProfileEventsActivity extends BaseActivity {

	/**
	 * The same instance is handed to the detail screen, so row positions match there.
	 */
	private List<Event> mEvents;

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
		final String title = mTATranslations.getTranslation("menu_my_events", "My events").getValue();
		setNavTitle(title);
		// Loaded once when the screen is built, filtered by the session's app code.
		mEvents = new EventsFavTableAdapter(this).getAll(mSessionManager.getAppCode());
		ListView list = new ListView(this);
		list.setAdapter(new EventAdapter(this, mEvents));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set on each tap so the detail screen indexes this list with "position".
				EventsFragment.EVENTS = mEvents;
				Intent intent = new Intent(ProfileEventsActivity.this, EventDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
