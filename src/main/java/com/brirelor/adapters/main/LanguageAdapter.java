/*
 * Lists Language entries with their title and a checkbox ticked for the language whose ID matches
 * the session's current language, ignoring case. The current language is read once, in the
 * constructor, so a change made later shows only in a new adapter.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.SessionManager;
import com.brirelor.objects.Language;

import java.util.List;

/**
 * The languages of the application by title, the one in use checked.
 */
public class LanguageAdapter extends BaseAdapter {
	private Context mContext;
	private List<Language> mData;
	private String mCurrentLanguage;

	public LanguageAdapter(Context context, List<Language> data) {
		mContext = context;
		mData = data;
		// Read with "fr" as the argument and kept for the adapter's lifetime.
		mCurrentLanguage = new SessionManager(context).getLanguage("fr");
	}

	@Override
	public int getCount() {
		// A null list counts as no languages.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Language getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
		}
		// The checked state is set on every bind so a recycled row keeps no earlier tick; the
		// language ID must be non-null for the comparison.
		Language language = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(language.getTitle());
		((CheckBox) convertView.findViewById(R.id.cb_select)).setChecked(language.getID().equalsIgnoreCase(mCurrentLanguage));
		return convertView;
	}
}
