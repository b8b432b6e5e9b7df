/*
 * Shows the categories of the store whose id is in DashboardFragmentActivity.CURRENT_STORE_ID as a
 * grid, or a no-data text when there are none. The list comes from setLstItem, or from the
 * database when a broadcast reports newly loaded categories for that store. The column count and
 * the adapter's view type are both chosen from CURRENT_STORE_DISPLAY and CURRENT_MAGASIN_TYPE_ID,
 * and they have to agree. The fragment also sets up the host activity's cart button: its icon,
 * visibility and click action. It hides that button again and unregisters its receiver in
 * onDestroyView.
 */
package com.brirelor.fragments.stores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.StoreSubCategoryActivity;
import com.brirelor.adapters.main.StoreCategoryAdapter;
import com.brirelor.adapters.main.StoreSubCategoryAdapter;
import com.brirelor.controls.db.main.StoreCategoriesTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.StoreCategory;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class StoreCategoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private GridView mGridView;
	private TextView mTvNodata;
	private ImageView mNavBtnRight;

	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;
	/**
	 * May be filled through setLstItem before the view exists; reload() reads it once the activity
	 * is created.
	 */
	private ArrayList<StoreCategory> lstItem;

	private StoreCategoryAdapter mAdapter;

	public ArrayList<StoreCategory> getLstItem() {
		return lstItem;
	}

	public void setLstItem(ArrayList<StoreCategory> lstItem) {
		this.lstItem = lstItem;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without store_id reads as 0, and broadcasts for any other store are
			// ignored.
			int storeID = intent.getIntExtra("store_id", 0);
			if (storeID == DashboardFragmentActivity.CURRENT_STORE_ID) {
				StoreCategoriesTableAdapter shopTable = new StoreCategoriesTableAdapter(
						context);
				// Replaces the current list with the database rows for the store, then rebuilds
				// the adapter.
				lstItem = shopTable
						.getStoreCategory(DashboardFragmentActivity.CURRENT_STORE_ID);

				reload();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_store, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The registration lasts for this view's lifetime and is paired with unregisterReceiver in
		// onDestroyView.
		getActivity()
				.registerReceiver(receiver,
						new IntentFilter("com.bisengo.placeapp.sevices.UpdateService.LoadedStoreCategory"));
		
		reload();
	}

	public void reload() {
		// A null or empty list shows the no-data text and hides the grid.
		if (lstItem != null && lstItem.size() > 0) {
			mAdapter = new StoreCategoryAdapter(getActivity(), lstItem);
			StoreSubCategoryAdapter.ViewType type = StoreSubCategoryAdapter.ViewType.LIST;
			// "2L" or "OM" (any case) gives GRID2L whatever the type id is; otherwise type id 12
			// gives GRID, and anything else gives LIST. This mirrors the column choice in
			// initComponents.
			if ("2L".equalsIgnoreCase(DashboardFragmentActivity.CURRENT_STORE_DISPLAY) || "OM".equalsIgnoreCase(DashboardFragmentActivity.CURRENT_STORE_DISPLAY))
				type = StoreSubCategoryAdapter.ViewType.GRID2L;
			else if (DashboardFragmentActivity.CURRENT_MAGASIN_TYPE_ID == 12)
				type = StoreSubCategoryAdapter.ViewType.GRID;
			mAdapter.setViewType(type);
			mTvNodata.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mGridView.setAdapter(mAdapter);
		} else {
			mTvNodata.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			// The grid is hidden here, so onItemClick cannot run while the adapter is null.
			mAdapter = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), StoreSubCategoryActivity.class);
		// The tapped category is passed under "_category_item" for StoreSubCategoryActivity to
		// read.
		intent.putExtra("_category_item", mAdapter.getItem(position));
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	protected void initComponents() {
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());

		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mGridView = (GridView) getView().findViewById(R.id.lstv);
		if ("2L".equalsIgnoreCase(DashboardFragmentActivity.CURRENT_STORE_DISPLAY) || "OM".equalsIgnoreCase(DashboardFragmentActivity.CURRENT_STORE_DISPLAY)) {
			// Tablets, detected through the isTablet resource flag, get three columns for these
			// layouts and phones get two.
			if (getContext().getResources().getBoolean(R.bool.isTablet))
				mGridView.setNumColumns(3);
			else
				mGridView.setNumColumns(2);
		} else if (DashboardFragmentActivity.CURRENT_MAGASIN_TYPE_ID == 12)
			mGridView.setNumColumns(3);
		else
			mGridView.setNumColumns(1);

		// The cart button belongs to the activity's layout, not this fragment's, so changes made
		// here stay visible after the fragment is gone unless they are undone.
		mNavBtnRight = (ImageView) getActivity().findViewById(
				R.id.nav_btn_right);

		mNavBtnRight.setImageResource(R.drawable.panier3);
		mNavBtnRight.setImageResource(R.drawable.panier3);
		// The configured value is used as the image URI; panier3 is shown while loading, on
		// failure or for an empty URI.
		String tabIconCard = mTAConfigs.getConfig("TabLogoCart");
		if (tabIconCard != null && tabIconCard.length() > 0) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.showImageOnLoading(R.drawable.panier3)
					.showImageOnFail(R.drawable.panier3)
					.showImageForEmptyUri(R.drawable.panier3)
					.displayer(new SimpleBitmapDisplayer()).build();
			ImageLoader.getInstance()
					.displayImage(tabIconCard, mNavBtnRight, options);
		}

		// Show the cart button only for m-commerce places with a cart
		if(mTAConfigs.getConfig("PlaceIsMCom","false").equals("true") && DashboardFragmentActivity.isCard){
			mNavBtnRight.setVisibility(View.VISIBLE);
		}else{
			mNavBtnRight.setVisibility(View.GONE);
		}
	}

	@Override
	protected void addListener() {
		mGridView.setOnItemClickListener(StoreCategoryFragment.this);

		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTvNodata.setText(mTATranslations.getTranslation("no_item",
				mTvNodata.getText().toString()).getValue());

		mNavBtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A dashboard host opens the carts directly; any other host is told through a
				// broadcast.
				if (getActivity() instanceof DashboardFragmentActivity)
					((DashboardFragmentActivity) getActivity()).showCarts();
				else
					getActivity().sendBroadcast(
							new Intent("com.bisengo.placeapp.viewCards"));
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Hides the shared button and cancels any pending icon load so it cannot draw after this
		// view is destroyed.
		mNavBtnRight.setVisibility(View.GONE);
		ImageLoader.getInstance().cancelDisplayTask(mNavBtnRight);
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}
}
