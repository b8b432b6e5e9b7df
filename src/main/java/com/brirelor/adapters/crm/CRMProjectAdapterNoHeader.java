/*
 * Presents a flat Project list through the expandable-list interface. There is exactly one group,
 * drawn as an empty View, and it holds every project as a child. Each child is bound by
 * CRMProjectListAdapter.bindProject. Children show only while group 0 is expanded, and this
 * adapter does not expand it.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.Project;

import java.util.List;

/**
 * Projects without step headers: a single group, drawn empty, that holds every project.
 */
public class CRMProjectAdapterNoHeader extends BaseExpandableListAdapter {
    Context mContext;
    ExpandableListView mListView;
    List<Project> mData;

    public CRMProjectAdapterNoHeader(Context context, ExpandableListView listView, List<Project> data) {
        mContext = context;
        mListView = listView;
        mData = data;
    }

    @Override
    public int getGroupCount() {
        // Always one group, even for an empty list. The group then simply has zero children.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.size();
    }

    @Override
    public List<Project> getGroup(int groupPosition) {
        // The group object is the whole project list.
        return mData;
    }

    @Override
    public Project getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored, since only group 0 exists.
        return mData.get(childPosition);
    }

    public Project getItem(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The single group's id is its position, 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mData.get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A bare View with no content, so no step name or count appears above the projects.
            convertView = new View(mContext);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_project, parent, false);
        }
        // Uses the same binder as the other project lists, so these rows look identical to theirs.
        CRMProjectListAdapter.bindProject(getChild(groupPosition, childPosition),
                (TextView) convertView.findViewById(R.id.tv_name),
                (TextView) convertView.findViewById(R.id.tv_company),
                (TextView) convertView.findViewById(R.id.tv_date));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // true lets child clicks reach the list view's child click listener.
        return true;
    }
}
