/*
 * Feeds an expandable list from a list of pairs, each holding a status label (first) and the forms
 * under it (second). A group row shows the label and how many forms it holds. A child row shows a
 * form's title, with the description view hidden. Every position indexes straight into the list
 * the caller passed in, which is held by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Form;

import java.util.List;

/**
 * The user's forms grouped by response status: a header per status with its count, then the
 * forms by title.
 */
public class MyFormAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<Pair<String, List<Form>>> mData;
	private ExpandableListView mListView;

	public MyFormAdapter(Context context, List<Pair<String, List<Form>>> data, ExpandableListView listView) {
		mContext = context;
		mData = data;
		mListView = listView;
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each pair must carry a list, possibly empty, because its size is read directly; for
		// example, a group of 3 forms shows "3" in its header.
		return mData.get(groupPosition).second.size();
	}

	@Override
	public Pair<String, List<Form>> getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public Form getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).second.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only within one group, which
		// is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the same two-field row as the report adapters: tv_title gets the status label
			// and tv_count the number of forms.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_count, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroup(groupPosition).first);
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_survey, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(getChild(groupPosition, childPosition).getTitle());
		// item_survey is also the survey row layout, and its description is not used for forms. It
		// is hidden on every bind, so recycled rows stay hidden too.
		convertView.findViewById(R.id.tv_description).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets a tap on a form row reach the list's child click listener.
		return true;
	}
}
