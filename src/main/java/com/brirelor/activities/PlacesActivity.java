/*
 * Lists the titles of the stored places whose group ID equals the "group_id" extra. A tap sends
 * the filtered list, the tapped position and the title to PlaceDetailActivity.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.db.main.PlacesTableAdapter;
import com.brirelor.objects.Place;

import java.util.ArrayList;

/**
 * The stored places of one group ("group_id" extra, named by "title"); a tap opens them in detail
 * at that place.
 */
public class PlacesActivity extends BaseActivity {

	/**
	 * Filled in the same order as the names list, so a row position indexes the matching place.
	 */
	private ArrayList<Place> mPlaces = new ArrayList<>();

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
		final String title = getIntent().getStringExtra("title");
		setNavTitle(title);
		String groupId = getIntent().getStringExtra("group_id");
		ArrayList<String> names = new ArrayList<>();
		// Reads every stored place and keeps exact group matches; a null "group_id" keeps none,
		// giving an empty list.
		for (Place place : new PlacesTableAdapter(this).getPlaces()) {
			if (groupId != null && groupId.equals(place.getGroupID())) {
				mPlaces.add(place);
				names.add(place.getTitle());
			}
		}
		ListView list = new ListView(this);
		// Each row shows only the place title.
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PlacesActivity.this, PlaceDetailActivity.class);
				// The whole filtered group is passed, so the detail screen can page through its
				// neighbors.
				intent.putExtra("items", mPlaces);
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
