/*
 * Shows the home grid when the "PlaceIsHomeTab" config is "true"; otherwise loadData does nothing.
 * Items come from the local table and are placed by their position field. When the table is empty
 * they are requested from the web service, and onConnectionDone replaces the table and binds the
 * result. setAdapter asks the dashboard activity to load logos for items with an id. The column
 * count comes from "PlaceNbHomeTab", which defaults to 3.
 */
package com.brirelor.fragments.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.adapters.main.HomeTabAdapter2;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.HomeItemTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.ConfigsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.HomeTabItem;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements
		WebServiceCommunicatorListener {

	private SessionManager mSessionManager;
	private GridView mGridView;
	private HomeItemTableAdapter mTableAdapter;
	private HomeTabAdapter2 mAdapter;
	private ConfigsDataHelper mTAConfigs;
	private ProgressBar mProgressBar;
	private List<HomeTabItem> mItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	protected void initComponents() {
		// These helpers take the application instance rather than the activity.
		mTAConfigs = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
		mSessionManager = new SessionManager(IApplication.Companion.getMInstance());
		mTableAdapter = new HomeItemTableAdapter(IApplication.Companion.getMInstance());
		
		mProgressBar = (ProgressBar) getView().findViewById(R.id.prg_loading);
		mGridView = (GridView) getView().findViewById(R.id.gridView);
	}

	@Override
	protected void addListener() {
	}
	
	@Override
	public void loadData() {
		if ("true".equalsIgnoreCase(mTAConfigs
				.getConfig("PlaceIsHomeTab")) == true) {
			initGridView();
			List<HomeTabItem> lstItems = mTableAdapter.getAll();
			if (lstItems.size() > 0) {
				mItems = new ArrayList<>();
				// The slot list's size is the position of the last row returned. Example: rows at
				// positions 1, 2 and 5 give 5 slots; slots 0, 1 and 4 are filled, and 2 and 3 stay
				// blank placeholder items.
				int maxPosition = lstItems.get(lstItems.size() - 1)
						.getPosition();
				for (int i = 0; i < maxPosition; i++) {
					mItems.add(new HomeTabItem());
				}

				for (HomeTabItem item : lstItems) {
					if (item.getPosition() > 0) {
						// Position p lands in slot p-1, so a later row with the same position
						// replaces an earlier one; rows with position 0 or less get no slot.
						mItems.set(item.getPosition() - 1, item);
					}
					
				}

				setAdapter(mItems);
			} else {
				// An empty cache triggers the request, using the session's app code and language.
				ConfigsWSControl wsControl = new ConfigsWSControl(
						getActivity(), HomeFragment.this);
				wsControl.getHomeTab(mSessionManager.getAppCode(),
						mSessionManager.getLanguage());
			}
		}
	}
	
	public void initGridView() {
		// A non-numeric config value throws here; a single column also drops the grid's padding.
		int nbSpot = Integer.parseInt(mTAConfigs.getConfig(
				"PlaceNbHomeTab", "3"));
		if (nbSpot == 1) {
			mGridView.setPadding(0, 0, 0, 0);
		}

		mGridView.setNumColumns(nbSpot);
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag) {
		// Only the home-tab request shows or hides the progress bar.
		if (actionFlag == WebServiceCommunicator.WebServiceFlag.GET_HOME_TAB) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag, String error) {
		if (actionFlag == WebServiceCommunicator.WebServiceFlag.GET_HOME_TAB) {
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onConnectionDone(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag, String result) {
		// The parsed list replaces the whole table and is bound in parse order, without the
		// position slotting used for cached rows. Any exception is printed, and the grid keeps its
		// current adapter.
		try {
			if (actionFlag == WebServiceCommunicator.WebServiceFlag.GET_HOME_TAB) {
				mProgressBar.setVisibility(View.GONE);
				List<HomeTabItem> lstItems = ConfigsWSControl
						.parseHomeTab(result);
				mTableAdapter.clear();
				for (HomeTabItem o : lstItems) {
					mTableAdapter.add(o);
				}
				setAdapter(lstItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logos are requested only for items with a non-empty id; the adapter gets the same configured
	 * column count as the grid.
	 */
	private void setAdapter(List<HomeTabItem> lstItems) {
		for (HomeTabItem p : lstItems) {
			if (TextUtils.isEmpty(p.getId()) == false) {
				((DashboardFragmentActivity) getActivity()).getLogo(p);
			}
		}

		mItems = lstItems;
		mAdapter = new HomeTabAdapter2(getActivity(), mItems,
				Integer.parseInt(mTAConfigs.getConfig(
						"PlaceNbHomeTab", "3")));
		mGridView.setAdapter(mAdapter);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//RELOAD GRIDVIEW
		
		super.onConfigurationChanged(newConfig);
		// Both orientations only redraw the current adapter's items; nothing is reloaded.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
