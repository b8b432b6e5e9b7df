/*
 * Shows the inventory lines of one storeroom in a RecyclerView inside the shared activity_store
 * frame. The lines come from the "inventory" extra when the caller passed it, else from the local
 * inventory table by the storeroom's location. The adapter is given a null listener.
 */
package com.brirelor.activities.inventory;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.inventory.InventoryAdapter;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.inventory.Store;

import java.util.ArrayList;

/**
 * The item lines of a storeroom ("store" extra, its lines in "inventory" or else read from the
 * local table), where each count is checked or typed.
 */
public class StoreDetailActivity extends BaseActivity {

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
		Store store = (Store) getIntent().getSerializableExtra("store");
		// A null description shows as empty, so the title is then the location followed by a
		// space.
		setNavTitle(store.getLocation() + " " + (store.getDescription() == null ? "" : store.getDescription()));
		ArrayList<Inventory> items = (ArrayList<Inventory>) getIntent().getSerializableExtra("inventory");
		// The error list passes only the storeroom, so in that case the lines are read from the
		// local table.
		if (items == null)
			items = InventoryTableAdapter.getInstance(this).getByLocation(store.getLocation());

		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new InventoryAdapter(items, null));
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
