/*
 * Lists themes and lets the user switch the app to another theme, which resets stored versions and
 * local data and restarts at the splash screen. In MODE_LOAD_ONCE it shows the themes of the
 * category given to setCurThemeCategory; in MODE_LOAD_ALL it shows themes stored under category ID
 * 0. Each mode reads the local themes table first and calls the web service only when nothing is
 * stored, and onConnectionDone saves the parsed themes and passes them to setData. setMode and
 * setCurThemeCategory must be called before onActivityCreated runs reload, which also needs the
 * views from initComponents and the helpers from addListener.
 */
package com.brirelor.fragments.themes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.SplashActivity;
import com.brirelor.activities.ThemesMapFragmentActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.ThemesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetThemesWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Theme;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.brirelor.views.IStateListDrawable;

import java.util.ArrayList;

public class ThemesFragment extends BaseFragment implements
		OnItemClickListener, WebServiceCommunicatorListener, OnClickListener {
	private LinearLayout mLnProgressbar;
	private ListView mLstView;
	private ArrayAdapter<Theme> mAdapter;
	private ThemesTableAdapter mTAThemes;
	private GetThemesWSControl mWSGetThemes;
	private SessionManager mSessionManager;
	private TranslationsDataHelper mTATranslations;

	private AlertDialog mDialog;

	private TextView mTvNodata;
	private ConfigsDataHelper mTAConfigs;
	private ThemeCategory mCurThemeCategory;
	private Button mBtnMap;
	/**
	 * Request code for the map screen; onActivityResult matches it to finish the host on
	 * RESULT_OK.
	 */
	public static final int REQUEST_CODE_MAP_THEME = 1012;
	/**
	 * MODE_LOAD_ALL reads and stores themes under category ID 0, MODE_LOAD_ONCE under the current
	 * category's ID. mode starts at 0, so MODE_LOAD_ALL applies when setMode is never called.
	 */
	public static final int MODE_LOAD_ALL = 0;
	public static final int MODE_LOAD_ONCE = 1;

	private int mode;
	private int mIntTextColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_themes, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		reload();
	}

	public void setCurThemeCategory(ThemeCategory tc) {
		mCurThemeCategory = tc;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void reload() {
		// The map button stays disabled until setData gets a non-empty list, and the no-data text
		// ignores taps until setError sets its listener again.
		mBtnMap.setEnabled(false);
		mTvNodata.setOnClickListener(null);

		if (mode == MODE_LOAD_ONCE) {
			// Without a category, setData(null) shows the no-data text and no request is made.
			if (mCurThemeCategory != null) {
				ArrayList<Theme> list = mTAThemes.getThemes(mCurThemeCategory
						.getID());
				if (list == null || list.isEmpty()) {
					// data in local is not available
					mWSGetThemes.getThemes("YOUR_WS_PASSWORD",
							mCurThemeCategory.getID(),
							mSessionManager.getLanguage("fr"));
				} else {
					// data is already in local
					setData(list);
				}
			} else
				// category is null
				setData(null);
		} else {
			// Category ID 0 is the ID onConnectionDone gives to GET_ALL_THEME results, so this
			// reads what that branch stored.
			ArrayList<Theme> list = mTAThemes.getThemes(0L);
			if (list == null || list.isEmpty()) {
				// data in local is not available
				mWSGetThemes.getThemes(mSessionManager.getAppCode(),
						"YOUR_WS_PASSWORD", "fr");
			} else {
				// data is already in local
				setData(list);
			}
		}

	}

	/**
	 * The message appears through TextView.setError, and the no-data text becomes tappable so that
	 * onClick can retry with reload.
	 */
	private void setError(String message) {
		mLstView.setVisibility(View.GONE);
		mTvNodata.setVisibility(View.VISIBLE);
		mTvNodata.setError(message);
		mTvNodata.setOnClickListener(this);
	}

	private void setData(ArrayList<Theme> list) {
		mLnProgressbar.setVisibility(View.GONE);

		// A non-empty list is also handed to the application object through setLstTheme, which
		// onDestroy sets back to null. A null or empty list hides the ListView and drops mAdapter.
		if (list != null && list.size() > 0) {
			((IApplication)getActivity().getApplication()).setLstTheme(list);
			
			mAdapter = new ArrayAdapter<Theme>(getActivity(),
					R.layout.spinner_item, list) {
				// Rows are recolored the same way as in the category list, relying on
				// spinner_item's root being a TextView.
				public android.view.View getView(int position,
						android.view.View convertView,
						android.view.ViewGroup parent) {
					View result = super.getView(position, convertView, parent);
					((TextView) result).setTextColor(mIntTextColor);
					return result;
				};
			};
			mTvNodata.setVisibility(View.GONE);
			mLstView.setVisibility(View.VISIBLE);
			mLstView.setAdapter(mAdapter);
			mBtnMap.setEnabled(true);
		} else {
			mTvNodata.setVisibility(View.VISIBLE);
			mLstView.setVisibility(View.GONE);
			mAdapter = null;
		}
	}

	@Override
	public void onDestroy() {
		// The control is cancelled and cleared so no later callback reaches this fragment.
		if (mWSGetThemes != null) {
			mWSGetThemes.cancel();
			mWSGetThemes = null;
		}
		
		((IApplication)getActivity().getApplication()).setLstTheme(null);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the theme whose code matches the session app code, ignoring case, does nothing.
		// Any other theme opens a non-cancelable confirm dialog, and a dialog still open from an
		// earlier tap is dismissed first.
		final Theme t = mAdapter.getItem(position);
		if (t.getCode().equalsIgnoreCase(mSessionManager.getAppCode())) {
		} else {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			mDialog = new AlertDialog.Builder(getActivity()).create();
			mDialog.setMessage(mTATranslations.getTranslation("confirm_choose",
					"Confirm your choice?").getValue());
			mDialog.setCancelable(false);
			mDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					mTATranslations.getTranslation("continue", "Continue")
							.getValue(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming clears the unlock flag, sets stored versions 1 through 10
							// and each named content version to 0, and resets the three stored
							// IDs. It then saves the new app code, marks the session not loaded,
							// clears the local database, and only after that starts the splash
							// screen.
							mDialog.dismiss();
							// reset unlock status
							PreferenceManager
									.getDefaultSharedPreferences(getActivity())
									.edit()
									.putBoolean("PlaceIsUnlocked",
											false).commit();

							mSessionManager
									.setStoreVersion(1,
											0);
							mSessionManager.setStoreVersion(2, 0);
							mSessionManager.setStoreVersion(3, 0);
							mSessionManager
									.setStoreVersion(4,
											0);
							mSessionManager
									.setStoreVersion(5,
											0);
							mSessionManager.setStoreVersion(6, 0);
							mSessionManager.setStoreVersion(7, 0);
							mSessionManager.setStoreVersion(8, 0);
							mSessionManager.setStoreVersion(9, 0);
							mSessionManager.setStoreVersion(10, 0);
							mSessionManager.setAlertVersion(0);
							mSessionManager.setAnnonceVersion(0);
							mSessionManager.setAppVersion(0);
							mSessionManager.setCouponVersion(0);
							mSessionManager.setEventVersion(0);
							mSessionManager.setGalleryVersion(0);
							mSessionManager.setMyContactVersion(0);
							mSessionManager.setNewVersion(0);
							mSessionManager.setPlaceVersion(0);
							mSessionManager.setVideoVersion(0);
							mSessionManager.setItinaryVersion(0);
							mSessionManager.setOnCallVersion(0);
							// reset unlock status

							mSessionManager.setUnlockUserId(0L);
							mSessionManager.setIntranetMemberID(0L);
							mSessionManager.setMaintenanceManagerID(0L);
							mSessionManager.setAppCode(t.getCode());
							// The language is replaced only when the theme has a non-empty one;
							// otherwise the current session language stays.
							if(t.getLanguage() != null && t.getLanguage().length() > 0)
								mSessionManager.setLanguage(t.getLanguage());
							mSessionManager.setLoaded(false);
							ContentProviderDB
									.clearAllData(getActivity());
							Intent intent = new Intent(getActivity(),
									SplashActivity.class);
							getActivity().startActivity(intent);
							// RESULT_OK lets a caller waiting on it, such as
							// ThemeCategoriesFragment with request code 1, finish as well.
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					});
			mDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					mTATranslations.getTranslation("cancel", "Cancel")
							.getValue(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mDialog.dismiss();
						}
					});
			mDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_MAP_THEME) {
			// The map screen's RESULT_OK is passed on by setting the same result here and
			// finishing this activity.
			if (resultCode == Activity.RESULT_OK) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl ws, WebServiceFlag flag) {
		// The progress layout is only switched on when it is hidden; the no-data text is hidden
		// while the request runs.
		if (mLnProgressbar.getVisibility() == View.GONE)
			mLnProgressbar.setVisibility(View.VISIBLE);
		
		mTvNodata.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionError(BaseWSControl ws, WebServiceFlag flag,
			String error) {
		mLnProgressbar.setVisibility(View.GONE);
		// The error string from the web service control is shown through setError, which makes the
		// no-data text tap to retry.
		setError(error);
	}

	@Override
	public void onConnectionDone(BaseWSControl ws, WebServiceFlag flag,
			String result) {
		// All-theme results are stored under category 0 in list order. index advances only when
		// addTheme succeeds, so a failed save leaves no gap: if the 2nd of 3 fails, the saved
		// themes get orders 0 and 1, though setData still shows all three.
		if (flag == WebServiceFlag.GET_ALL_THEME) {
			ArrayList<Theme> list = mWSGetThemes
					.parseTheme(result);
			int index = 0;
			for (Theme tc : list) {
				tc.setThemeCategoryID(0L);
				tc.setOrder(index);
				try {
					mTAThemes.addTheme(tc);
					index++;
				} catch (Exception e) {
				}
			}
			setData(list);
		} else if (flag == WebServiceFlag.GET_THEME && mode == MODE_LOAD_ONCE) {
			if (mCurThemeCategory != null) {
				ArrayList<Theme> list = mWSGetThemes
						.parseTheme(result);
				int index = 0;
				for (Theme tc : list) {
					tc.setThemeCategoryID(mCurThemeCategory.getID());
					tc.setOrder(index);
					try {
						mTAThemes.addTheme(tc);
						index++;
					} catch (Exception e) {
					}
				}
				setData(list);
			}
		}
	}

	@Override
	protected void initComponents() {
		// Only views are looked up here; the helpers are created in addListener.
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mLstView = (ListView) getView().findViewById(
				com.sikiwis.CREPSReims.R.id.list);
		mLnProgressbar = (LinearLayout) getView().findViewById(
				R.id.ln_progressbar);
		mBtnMap = (Button) getView().findViewById(R.id.btn_map);
	}

	@Override
	@SuppressLint("NewApi")
	protected void addListener() {
		mLstView.setOnItemClickListener(this);
		mWSGetThemes = new GetThemesWSControl(getActivity(), this);
		mSessionManager = new SessionManager(getActivity());
		mTAThemes = new ThemesTableAdapter(getActivity());
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		// The map button is hidden unless the PlaceIsChildMap config equals "true" ignoring case;
		// a missing config falls back to "false".
		if (!mTAConfigs.getConfig("PlaceIsChildMap",
				"false").equalsIgnoreCase("true")) {
			mBtnMap.setVisibility(View.GONE);
		}
		// The text already in the layout is the fallback when no "no_item" translation is stored.
		mTvNodata.setText(mTATranslations.getTranslation("no_item",
				mTvNodata.getText().toString()).getValue());

		String textColor = mTAConfigs.getConfig("color_text");
		if(textColor != null)
			mIntTextColor = Color.parseColor("#"+textColor);
		else
			mIntTextColor = getActivity().getResources().getColor(R.color.color_blue);
		
		String color_nav = mTAConfigs.getConfig("color_nav", null);
		String color_active = mTAConfigs.getConfig("color_active", null);
		// A state-list background is used only when both nav colors are configured; setBackground
		// needs API 16, older devices use setBackgroundDrawable.
		if(color_nav != null && color_active != null)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				mBtnMap.setBackground(new IStateListDrawable(color_nav, color_active));
			else
				mBtnMap.setBackgroundDrawable(new IStateListDrawable(color_nav, color_active));
			
		}
		

		// The nav text color uses the same hex format without '#'.
		String text_color = mTAConfigs.getConfig("color_nav_text");
		if (text_color != null) {
			int intTextColor = Color.parseColor("#" + text_color);
			mBtnMap.setTextColor(intTextColor);
		}
		mBtnMap.setText(mTATranslations.getTranslation("map", "Map")
				.getValue());
		mBtnMap.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		// Any open confirm dialog is dismissed before the view is destroyed.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// A tap on the no-data text retries reload. The map intent gets the TabChoose config as
		// title in MODE_LOAD_ALL, with the translated menu_choose as fallback, and otherwise the
		// current category's title when one is set.
		if (v == mTvNodata) {
			reload();
		} else if (v == mBtnMap) {
			Intent intent = new Intent(getActivity(),
					ThemesMapFragmentActivity.class);
			if (mode == MODE_LOAD_ALL) {
				intent.putExtra(
						"title",
						mTAConfigs.getConfig(
								"TabChoose",
								mTATranslations
										.getTranslation("menu_choose",
												"menu_choose").getValue()));
			} else {
				if (mCurThemeCategory != null)
					intent.putExtra("title",
							mCurThemeCategory.getTitle());
			}
			startActivityForResult(intent, REQUEST_CODE_MAP_THEME);
		}
	}

}
