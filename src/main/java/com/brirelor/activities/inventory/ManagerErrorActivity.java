/*
 * Lists the storerooms that the local store table marks as in error, using ErrorAdapter in a
 * RecyclerView added to the shared activity_store frame. The adapter reports taps by position and
 * export requests by item back to this activity. A tap opens StoreDetailActivity with the
 * storeroom alone. Export writes the storeroom's inventory lines to a CSV file in the app's
 * external files directory and offers it through a share chooser.
 */
package com.brirelor.activities.inventory;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.inventory.ErrorAdapter;
import com.brirelor.controls.db.inventory.InventoryTableAdapter;
import com.brirelor.controls.db.inventory.StoreTableAdapter;
import com.brirelor.objects.inventory.Inventory;
import com.brirelor.objects.inventory.Store;
import com.brirelor.utils.Configs;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * The storerooms whose counts the server refused, with its message: a tap shows the lines of the
 * storeroom, export shares its counts as a CSV file so they can be entered by other means.
 */
public class ManagerErrorActivity extends BaseActivity implements ErrorAdapter.OnItemClickListener {

	/**
	 * Loaded once in initComponents; the adapter's positions index this same list.
	 */
	private List<Store> mStores;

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
		setNavTitle(mTATranslations.getTranslation("manage_error2", "Gestion des erreurs").getValue());
		mStores = StoreTableAdapter.getInstance(this).getErrorStores();
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new ErrorAdapter(mStores, this));
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(this, StoreDetailActivity.class);
		// No inventory extra is passed, so StoreDetailActivity reads the lines by location itself.
		intent.putExtra("store", mStores.get(position));
		startActivity(intent);
	}

	@Override
	public void onExport(Store item, int position) {
		try {
			// One file per location, so exporting the same storeroom again overwrites it.
			File file = new File(getExternalFilesDir(null), "inventory_" + item.getLocation() + ".csv");
			CSVWriter writer = new CSVWriter(new FileWriter(file));
			// Header row; each data row below fills the same five columns in this order.
			writer.writeNext(new String[]{"ITEMNUM", "LOCATION", "BINNUM", "PHYSCNT", "PHYSCNTDATE"});
			for (Inventory inventory : InventoryTableAdapter.getInstance(this).getByLocation(item.getLocation())) {
				writer.writeNext(new String[]{inventory.getItemCode(), inventory.getStoreCode(), inventory.getBox(),
						String.valueOf(inventory.getQuantity()), String.valueOf(inventory.getDateInventory())});
			}
			// Closing flushes the rows to the file, which has to happen before the file is shared.
			writer.close();
			// The file goes out as a content URI with a temporary read grant instead of a file
			// path.
			Uri uri = FileProvider.getUriForFile(this, Configs.FILE_PROVIDER_AUTHORITY, file);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/csv");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.putExtra(Intent.EXTRA_SUBJECT, item.getLocation() + " : " + item.getErrorMessage());
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(share, mTATranslations.getTranslation("max_export", "Export").getValue()));
		} catch (Exception e) {
			showAlert(e.getMessage());
		}
	}
}
