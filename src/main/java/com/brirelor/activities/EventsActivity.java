/*
 * Shows a list of events passed in by the caller and opens the detail screen on a tap. The list
 * comes from the serialized "events" extra and is drawn by an EventAdapter. The list is handed to
 * EventDetailActivity through the static EventsFragment.EVENTS field, not through the intent. The
 * intent carries only the tapped position and the screen title.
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
import com.brirelor.fragments.events.EventsFragment;
import com.brirelor.objects.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of events (the "events" extra, such as search results); a tap opens the events in detail
 * at that one.
 */
public class EventsActivity extends BaseActivity {

	/**
	 * The list shown in the rows; this same instance goes to the detail screen, so a row position
	 * indexes the same event there.
	 */
	private List<Event> mEvents;

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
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
		final String title = mTAConfigs.getConfig("TabEvent", mTATranslations.getTranslation("menu_event", "menu_event").getValue());
		setNavTitle(title);
		// The cast is unchecked; a missing extra gives null, which is replaced by an empty list so
		// the adapter always gets a list.
		mEvents = (List<Event>) getIntent().getSerializableExtra("events");
		if (mEvents == null)
			mEvents = new ArrayList<>();
		ListView list = new ListView(this);
		list.setAdapter(new EventAdapter(this, mEvents));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen reads its events from this shared static field. It is set on
				// each tap, so it holds the list of the screen tapped last, and "position" indexes
				// into it.
				EventsFragment.EVENTS = mEvents;
				Intent intent = new Intent(EventsActivity.this, EventDetailActivity.class);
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
