/*
 * Turns the item list from the intent into one text line per item and shows those lines in a plain
 * ListView. A tap starts StoreItemDetailActivity with the whole list, the tapped position and the
 * same title. The list is kept in a field so the click listener forwards exactly the items that
 * were labeled.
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
import com.brirelor.objects.StoreItem;

import java.util.ArrayList;

/**
 * A list of store items (the "items" extra, such as search results, named by "title"); a tap
 * opens them in detail at that item.
 */
public class StoreItemActivity extends BaseActivity {

	/**
	 * Never null once initComponents has run; it is also the list forwarded to the detail screen.
	 */
	private ArrayList<StoreItem> mItems;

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
		final String title = getIntent().getStringExtra("title");
		setNavTitle(title);
		mItems = (ArrayList<StoreItem>) getIntent().getSerializableExtra("items");
		// A missing extra is treated as an empty list, which shows an empty screen instead of
		// failing in the loop below.
		if (mItems == null)
			mItems = new ArrayList<>();
		ArrayList<String> labels = new ArrayList<>();
		for (StoreItem item : mItems)
			labels.add(item.getTitle() + (item.getPrice() == null ? "" : "  " + item.getPrice()));
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoreItemActivity.this, StoreItemDetailActivity.class);
				intent.putExtra("items", mItems);
				// Row positions match list indexes because the labels were built in the same
				// order, so the detail pager opens on the tapped item.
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
