/*
 * Presents the menu items in a list, plus a search field and a settings entry; each of these
 * closes the dialog and then calls one Delegate method. The constructor keeps the items, the
 * delegate and the current item. onCreate copies the items into a NavigationMenuAdapter,
 * highlights the current item when one is given, and takes the hint and the settings label from
 * TranslationsDataHelper with fallback texts. Every handler dismisses before notifying, so the
 * delegate can open new screens or dialogs without this one still showing.
 */
package com.brirelor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.main.NavigationMenuAdapter;
import com.brirelor.objects.MenuItem;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu shown as a dialog sliding in from the side the "menu position" config names: the
 * menu entries with the current one highlighted, a search field and the settings entry.
 */
public class MenuDialog extends Dialog {

	public interface Delegate {
		void onMenuSelected(MenuItem item);

		void onSettingsSelected();

		void onSearch(String key);
	}

	private List<MenuItem> mItems;
	private Delegate mDelegate;
	private MenuItem mCurrentItem;

	public MenuDialog(Context context, List<MenuItem> items, Delegate delegate, MenuItem currentItem, int themeResId) {
		super(context, themeResId);
		mItems = items;
		mDelegate = delegate;
		mCurrentItem = currentItem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_menu);
		TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getContext());

		// The adapter gets its own ArrayList copy, so adding or removing items in either list
		// leaves the other unchanged.
		final NavigationMenuAdapter adapter = new NavigationMenuAdapter(getContext(), new ArrayList<MenuItem>(mItems));
		if (mCurrentItem != null)
			adapter.setCurrentItem(mCurrentItem);
		ListView lvMenu = (ListView) findViewById(R.id.lv_menu_dialog);
		lvMenu.setAdapter(adapter);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				mDelegate.onMenuSelected(adapter.getItem(position));
			}
		});

		final EditText edtSearch = (EditText) findViewById(R.id.edt_menu_search);
		edtSearch.setHint(translations.getTranslation("search", "Search").getValue());
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String search = edtSearch.getText().toString().trim();
				// An unspecified action, which is what a hardware Enter key reports, searches even
				// with empty text. The keyboard's search action needs at least one non-blank
				// character: "  " trims to an empty string and returns false. Any other action
				// also returns false, so the default editor handling runs.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || (actionId == EditorInfo.IME_ACTION_SEARCH && search.length() > 0)) {
					dismiss();
					mDelegate.onSearch(search);
					return true;
				}
				return false;
			}
		});

		TextView tvSettings = (TextView) findViewById(R.id.tv_menu_settings);
		tvSettings.setText(translations.getTranslation("setting", "Settings").getValue());
		tvSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				mDelegate.onSettingsSelected();
			}
		});
	}
}
