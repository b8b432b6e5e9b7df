/*
 * Lists each day as its label and the number of its events. Every item is a Pair of the date label
 * and that day's events. EventExpandableAdapter uses this adapter as its date group and passes the
 * whole Pair to the events page.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Event;

import java.util.List;

/**
 * The days that have events (a dd-MM-yyyy label and that day's events), with the number of events
 * of each day.
 */
public class EventDateListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Pair<String, List<Event>>> mData;

	public EventDateListAdapter(Context context, List<Pair<String, List<Event>>> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Pair<String, List<Event>> getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_event_date, parent, false);
		}
		Pair<String, List<Event>> day = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(day.first);
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(day.second.size()));
		return convertView;
	}
}
