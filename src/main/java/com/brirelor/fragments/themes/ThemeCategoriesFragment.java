/*
 * Shows the list of theme categories, read from the local category table or, when that table is
 * empty and the device is online, fetched from the web service and stored before display. Web
 * service callbacks arrive through the listener methods, which toggle the progress layout and the
 * no-data text. Tapping a category opens the themes screen for it, and a RESULT_OK from that
 * screen closes this host activity as well. loadData depends on the table adapter, web service
 * control and views that initComponents sets up.
 */
package com.brirelor.fragments.themes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.ThemesActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.ThemeCategoriesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetThemeCategoriesWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;

public class ThemeCategoriesFragment extends BaseFragment implements OnItemClickListener, WebServiceCommunicatorListener
{
	private ListView	mLvItem;
	private ThemeCategoriesTableAdapter	mTableAdapter;
	private GetThemeCategoriesWSControl 					mWSGetThemes;
	private TranslationsDataHelper mTranslationsDataHelper;
	private ConfigsDataHelper mTAConfigs;
	private SessionManager 					mSessionManager;
	private ArrayAdapter<ThemeCategory>	mAdapter;
	private String mStringWebConnectFailt;
	private String mStringNoItem;
	private View mLayoutProgressBar;
	private TextView mTvNodata;
	private int							mIntTextColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Loading waits for the activity because the helpers and views used by loadData are built
		// from getActivity() and getView().
		loadData();
	}
	
	@Override
	protected void initComponents()
	{
		mLvItem = (ListView)getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
		mLayoutProgressBar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView)getView().findViewById(R.id.tv_nodata);
		mWSGetThemes = new GetThemeCategoriesWSControl(getActivity(), this);
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		mTableAdapter = new ThemeCategoriesTableAdapter(getActivity());
		mTranslationsDataHelper = TranslationsDataHelper.getInstance(getActivity());
		mSessionManager = new SessionManager(getActivity());
		// Translations are read once here, with the English text passed as the default argument
		// for each key.
		mStringNoItem = mTranslationsDataHelper.getTranslation("no_item", "No data available").getValue();
		mStringWebConnectFailt = mTranslationsDataHelper.getTranslation("web_connexion_problem", "Can't connect to server").getValue();
		// The configured color is hex digits without '#', so "1A2B3C" becomes "#1A2B3C"; with no
		// color_text config the blue resource color is used.
		String textColor = mTAConfigs.getConfig("color_text");
		if(textColor != null)
			mIntTextColor = Color.parseColor("#"+textColor);
		else
			mIntTextColor = getActivity().getResources().getColor(R.color.color_blue);
	}
	
	@Override
	protected void addListener()
	{
		mLvItem.setOnItemClickListener(this);
	}

	@Override
	public void loadData() {
		ArrayList<ThemeCategory> list = mTableAdapter.getThemeCategories();
		// Only an empty cache with a network connection triggers a fetch; an empty cache while
		// offline goes to setAdapter, which shows the no-item text. The request uses the session
		// language, defaulting to "fr".
		if(list.size() == 0 && Utils.isNetworkConnected(getActivity()))
			mWSGetThemes.getThemeCategories("YOUR_WS_PASSWORD", mSessionManager.getLanguage("fr"), "fr");
		else
			setAdapter(list);
	}

	private void setAdapter(ArrayList<ThemeCategory> list) {
		// On an empty list the ListView adapter is left unchanged and only the no-item text is
		// shown.
		if(list.size() == 0)
		{
			mTvNodata.setVisibility(View.VISIBLE);
			mTvNodata.setText(mStringNoItem);
		}
		else
		{
			mTvNodata.setVisibility(View.GONE);
			// Each row is recolored in getView, which relies on the spinner_item root being a
			// TextView for the cast to work; ArrayAdapter fills the label from each
			// ThemeCategory's toString().
			mAdapter = new ArrayAdapter<ThemeCategory>(getActivity(), R.layout.spinner_item, list){
				public android.view.View getView(int position, android.view.View convertView,
						android.view.ViewGroup parent)
				{
					View result = super.getView(position, convertView, parent);
					((TextView)result).setTextColor(mIntTextColor);
					return result;
				};
			};
			mLvItem.setAdapter(mAdapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// mAdapter is the adapter given to mLvItem in setAdapter, so the clicked position indexes
		// the same list.
		ThemeCategory tc = mAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), ThemesActivity.class);
		// The category goes in as an extra under "_category_item", so ThemeCategory must be
		// Serializable or Parcelable for putExtra to accept it.
		intent.putExtra("_category_item", tc);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 matches startActivityForResult in onItemClick; RESULT_OK from the themes
		// screen finishes this host too.
		if(requestCode == 1)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				getActivity().finish();
			}
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl ws, WebServiceFlag flag)
	{
		mLayoutProgressBar.setVisibility(View.VISIBLE);
		mTvNodata.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionError(BaseWSControl ws, WebServiceFlag flag,
			String error)
	{
		mLayoutProgressBar.setVisibility(View.GONE);
		mTvNodata.setVisibility(View.VISIBLE);
		mTvNodata.setText(mStringWebConnectFailt);
	}

	@Override
	public void onConnectionDone(BaseWSControl ws, WebServiceFlag flag,
			String result)
	{
		mLayoutProgressBar.setVisibility(View.GONE);
		// Only the category request is handled. The table is cleared first so the stored rows
		// match the new response, and each category is saved with its list index as position, e.g.
		// the third one with 2.
		if(flag == WebServiceFlag.GET_THEME_CATEGORY)
		{
			ArrayList<ThemeCategory> list = mWSGetThemes.parseThemeCategories(result);
			mTableAdapter.clearThemeCategories();
			for(int i=0; i<list.size(); i++)
			{
				ThemeCategory tc = list.get(i);
				mTableAdapter.addThemeCategory(tc, i);
			}
			setAdapter(list);
		}
	}

	@Override
	public void onDestroyView()
	{
		// Cancels any pending request before the views its callbacks update are torn down.
		if(mWSGetThemes != null)
			mWSGetThemes.cancel();
		super.onDestroyView();
	}

}
