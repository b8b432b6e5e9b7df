package com.brirelor.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.AlertSetting;

import java.util.List;

/**
 * The alerts the user may switch on or off. A tap flips the alert and marks it changed; the save
 * button is enabled only while some alert differs from what was loaded.
 */
public class AlertSettingsAdapter extends BaseAdapter {

	private Context mContext;
	private List<AlertSetting> mData;
	private View mBtnSave;

	public AlertSettingsAdapter(Context context, List<AlertSetting> data, View btnSave) {
		mContext = context;
		mData = data;
		mBtnSave = btnSave;
		// Called here so the button matches alerts that are already marked changed when the list
		// is loaded.
		updateSaveButton();
	}

	private void updateSaveButton() {
		boolean changed = false;
		for (AlertSetting alert : mData) {
			// Enabled when at least one alert is changed; an empty list leaves it disabled.
			changed |= alert.isChanged();
		}
		mBtnSave.setEnabled(changed);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public AlertSetting getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_alert_setting, parent, false);
		}
		final AlertSetting alert = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(alert.getTitle());
		final CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
		cbSelect.setChecked(alert.isSelected());
		// Set again on every bind, so a recycled row flips the alert it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.setSelected(!alert.isSelected());
				// A second tap brings the alert back to its loaded state
				alert.setChanged(!alert.isChanged());
				cbSelect.setChecked(alert.isSelected());
				updateSaveButton();
			}
		});
		return convertView;
	}
}
