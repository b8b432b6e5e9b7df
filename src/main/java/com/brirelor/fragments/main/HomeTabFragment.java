/*
 * Shows the grid for one inner home tab, chosen by mHomeId. Its items are always requested from
 * the web service first. A successful response replaces that tab's cached rows and is bound in
 * parse order. On a request error the tab's cached rows are bound instead, placed by their
 * position field. The column count comes from "PlaceHomeNb" followed by the tab id, with a default
 * of 3.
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
import com.brirelor.adapters.main.HomeTabAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.HomeTabItemTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.ConfigsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.HomeTabItem;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends BaseFragment implements
		WebServiceCommunicatorListener {

	private SessionManager mSessionManager;
	private HomeTabAdapter mAdapter;
	private GridView mGridView;
	private HomeTabItemTableAdapter mTableAdapter;
	private ConfigsDataHelper mTAConfigs;
	private ProgressBar mProgressBar;
	private List<HomeTabItem> mItems;
	/**
	 * Tab id used for the request, the cache rows and the column config key; it is 0 if neither
	 * newInstance nor arguments set it.
	 */
	private int mHomeId;
	private static final String ARG_HOME_ID = "HomeId";
	
	/**
	 * Android recreates fragments through this no-argument constructor, so state has to come back
	 * from the arguments.
	 */
	public HomeTabFragment() {
	}
	
	/**
	 * mHomeId is set on the instance and also kept in arguments, so a fragment the system
	 * recreates restores it.
	 */
	public static HomeTabFragment newInstance(int HomeId) {
		HomeTabFragment fragment = new HomeTabFragment();
		fragment.mHomeId = HomeId;
		Bundle args = new Bundle();
		args.putInt(ARG_HOME_ID, HomeId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The argument value wins; the current field value is only the fallback when the key is
		// absent.
		if (getArguments() != null) {
			mHomeId = getArguments().getInt(ARG_HOME_ID, mHomeId);
		}
		// Reuses the same layout as HomeFragment, including its prg_loading and gridView ids.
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
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mTableAdapter = new HomeTabItemTableAdapter(getActivity());
		
		mProgressBar = (ProgressBar) getView().findViewById(R.id.prg_loading);
		mGridView = (GridView) getView().findViewById(R.id.gridView);
	}

	@Override
	protected void addListener() {
	}
	
	@Override
	public void loadData() {
		// Unlike HomeFragment, there is no cache check first: every load goes to the network.
		initGridView();
		ConfigsWSControl wsControl = new ConfigsWSControl(
				getActivity(), HomeTabFragment.this);
		wsControl.getHomeInternalTab(mSessionManager.getAppCode(), mSessionManager.getLanguage(), mHomeId);
	}
	
	public void initGridView() {
		// Example: mHomeId 2 reads "PlaceHomeNb2"; unlike HomeFragment, padding is never changed.
		int nbSpot = Integer.parseInt(mTAConfigs.getConfig(
				"PlaceHomeNb" + mHomeId, "3"));

		mGridView.setNumColumns(nbSpot);
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag) {
		if (actionFlag == WebServiceCommunicator.WebServiceFlag.GET_HOME_INTERNAL_TAB) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag, String error) {
		if (actionFlag == WebServiceCommunicator.WebServiceFlag.GET_HOME_INTERNAL_TAB) {
			mProgressBar.setVisibility(View.GONE);
			// Fall back to the cached items of this tab
			try {
				// The same slotting as HomeFragment: position p fills slot p-1 of a list sized by
				// the last row's position. With no cached rows, get(-1) throws, the catch prints
				// it, and the grid stays unbound.
				List<HomeTabItem> lstItems = mTableAdapter.getAll(mHomeId);
				mItems = new ArrayList<>();
				int maxPosition = lstItems.get(lstItems.size() - 1)
						.getPosition();
				for (int i = 0; i < maxPosition; i++) {
					mItems.add(new HomeTabItem());
				}

				for (HomeTabItem item : lstItems) {
					if (item.getPosition() > 0) {
						mItems.set(item.getPosition() - 1, item);
					}
					
				}
				setAdapter(mItems);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onConnectionDone(BaseWSControl wsControl,
			WebServiceCommunicator.WebServiceFlag actionFlag, String result) {
		try {
			if (actionFlag == WebServiceCommunicator.WebServiceFlag.GET_HOME_INTERNAL_TAB) {
				mProgressBar.setVisibility(View.GONE);
				List<HomeTabItem> lstItems = ConfigsWSControl
						.parseHomeTab(result);
				// Only this tab's rows are cleared and rewritten; other tabs' caches are kept.
				mTableAdapter.clear(mHomeId);
				for (HomeTabItem o : lstItems) {
					mTableAdapter.add(o, mHomeId);
				}
				setAdapter(lstItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logos are requested for items with a non-empty id; unlike HomeFragment, the adapter gets no
	 * column count.
	 */
	private void setAdapter(List<HomeTabItem> lstItems) {
		for (HomeTabItem p : lstItems) {
			if (TextUtils.isEmpty(p.getId()) == false) {
				((DashboardFragmentActivity) getActivity()).getLogo(p);
			}
		}

		mItems = lstItems;
		mAdapter = new HomeTabAdapter(getActivity(), mItems);
		mGridView.setAdapter(mAdapter);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		// Both orientations only redraw the current adapter's items, which stays null until a
		// response or fallback has bound one.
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
