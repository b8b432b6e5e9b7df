/*
 * Lists pairs of an answer text and the number of times it was given, one row each: the answer
 * goes in tv_title and the count in tv_count. A null list counts as zero rows.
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

import java.util.List;

/**
 * The answers of a survey question with the number of times each was given.
 */
public class ReportItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<Pair<String, Integer>> mData;

	public ReportItemAdapter(Context context, List<Pair<String, Integer>> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Pair<String, Integer> getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_count, parent, false);
		}
		Pair<String, Integer> item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.first);
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(item.second));
		return convertView;
	}
}
