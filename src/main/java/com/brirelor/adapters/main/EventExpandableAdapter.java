/*
 * Builds a two-level list out of two flat adapters: the date adapter, which is optional, and the
 * category adapter. It maps each group to one of them and lets that adapter build the child rows.
 * Group titles come from the translations. A tap on a child opens an EventsFragment through the
 * activity, filled either with the day's events or with the category.
 */
package com.brirelor.adapters.main;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.events.EventsFragment;
import com.brirelor.objects.Event;
import com.brirelor.objects.EventCategory;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

/**
 * Events by date (when a date list is given) and by category, as two groups. Choosing a day or a
 * category opens the events page with that day's events or that category.
 */
public class EventExpandableAdapter extends BaseExpandableListAdapter {
	private BaseActivity mActivity;
	private EventDateListAdapter mDateAdapter;
	private EventCategoryAdapter mCategoryAdapter;

	public EventExpandableAdapter(BaseActivity activity, EventDateListAdapter dateAdapter, EventCategoryAdapter categoryAdapter) {
		mActivity = activity;
		mDateAdapter = dateAdapter;
		mCategoryAdapter = categoryAdapter;
	}

	/**
	 * With a date adapter, group 0 is dates and group 1 is categories. Without one, group 0 is
	 * categories, so the same index can mean either list.
	 */
	private BaseAdapter getGroupAdapter(int groupPosition) {
		return mDateAdapter != null && groupPosition == 0 ? mDateAdapter : mCategoryAdapter;
	}

	@Override
	public int getGroupCount() {
		// The dates group exists only when a date adapter was given.
		return mDateAdapter != null ? 2 : 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroupAdapter(groupPosition).getCount();
	}

	@Override
	public BaseAdapter getGroup(int groupPosition) {
		return getGroupAdapter(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getGroupAdapter(groupPosition).getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getChildTypeCount() {
		// Date rows and category rows inflate different layouts, and each child adapter inflates
		// only when convertView is null. Two child types stop one kind of row from being recycled
		// as the other.
		return 2;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The child type is chosen by which adapter serves the group: 0 for dates, 1 for
		// categories.
		return getGroupAdapter(groupPosition) == mDateAdapter ? 0 : 1;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_event_group, parent, false);
		}
		// Group titles are looked up on each bind. "Dates" and "Catégories" are the fallback
		// texts.
		TranslationsDataHelper translations = TranslationsDataHelper.getInstance(mActivity);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(getGroupAdapter(groupPosition) == mDateAdapter
				? translations.getTranslation("event_by_date", "Dates").getValue()
				: translations.getTranslation("event_by_category", "Catégories").getValue());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final BaseAdapter adapter = getGroupAdapter(groupPosition);
		final Object item = adapter.getItem(childPosition);
		// The child adapter builds the row, and this adapter then replaces its click listener.
		View view = adapter.getView(childPosition, convertView, parent);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				EventsFragment fragment = new EventsFragment();
				// The adapter is compared by identity to decide whether the item is a date Pair or
				// an EventCategory.
				if (adapter == mDateAdapter) {
					Pair<String, List<Event>> day = (Pair<String, List<Event>>) item;
					fragment.setTitle(day.first);
					fragment.setEvents(day.second);
				} else {
					fragment.setCategory((EventCategory) item);
				}
				// The activity opens the prepared fragment as a new page.
				mActivity.setNewPage(fragment);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
