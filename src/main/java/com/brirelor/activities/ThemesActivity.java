/*
 * Hosts a ThemesFragment for one theme category, which is passed as a Parcelable intent extra
 * under KEY_THEME_CATEGORY_ITEM. initComponents checks the extra, puts the category title in the
 * nav bar and installs the fragment in load-once mode. If the extra is missing, it shows a toast
 * and closes the screen. Every exit goes through finish, which adds a slide transition.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.MessageManager;
import com.brirelor.fragments.themes.ThemesFragment;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.utils.ConfigsDataHelper;

public class ThemesActivity extends BaseActivity {

	/**
	 * Keys store
	 */
	public static final String KEY_THEME_CATEGORY_ITEM = "_category_item";

	private ConfigsDataHelper mTAConfigs;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * @see com.brirelor.activities.base.BaseActivity#initLayout()
	 */
	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brirelor.activities.base.BaseActivity#initComponents()
	 */
	@Override
	protected void initComponents() {

		// Assigned here before showNavBtnLeft reads the back-logo config from it.
		mTAConfigs = ConfigsDataHelper.getInstance(this);

		// get params
		ThemeCategory themeCategory = (ThemeCategory) getIntent().getParcelableExtra(KEY_THEME_CATEGORY_ITEM);

		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"),
		    R.drawable.ic_back, new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
				    onBackPressed();
			    }
		    });

		// The back button is set up before this check, but a null category ends the screen
		// straight away.
		if (themeCategory == null) {
			MessageManager.showToast(this, "Wrong input, please try again!");
			finish();
		}
		else {
			// set title
			setNavTitle(themeCategory.getTitle());

			ThemesFragment fragment = new ThemesFragment();
			fragment.setCurThemeCategory(themeCategory);
			fragment.setMode(ThemesFragment.MODE_LOAD_ONCE);
			setNewPage(fragment);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.brirelor.activities.base.BaseActivity#addListener()
	 */
	@Override
	protected void addListener() {
		// nothing
	}

	/**
	 * on back
	 * @param v
	 */
	public void onBack(@SuppressWarnings("unused") View v) {
		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}
