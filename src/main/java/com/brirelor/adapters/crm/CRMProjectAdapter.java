/*
 * An expandable adapter where each group is a ProjectStep and its children are that step's
 * projects. A group header shows the step name and its project count. Child rows are filled by
 * CRMProjectListAdapter.bindProject, so they look like the rows of the recycler project list.
 * Group and child ids come from the step and project ids, but hasStableIds reports false.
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
import com.brirelor.objects.crm.ProjectStep;

import java.util.List;

/**
 * Projects grouped under their project step: one header per step with its project count.
 */
public class CRMProjectAdapter extends BaseExpandableListAdapter {
    Context mContext;
    ExpandableListView mListView;
    List<ProjectStep> mData;

    public CRMProjectAdapter(Context context, ExpandableListView listView, List<ProjectStep> data) {
        mContext = context;
        mListView = listView;
        mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null project list counts as zero children, so that step shows "0" and cannot list
        // anything.
        List<Project> projects = mData.get(groupPosition).getProjects();
        return projects == null ? 0 : projects.size();
    }

    @Override
    public ProjectStep getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Project getChild(int groupPosition, int childPosition) {
        // There is no null check here. It is reached only for childPosition below
        // getChildrenCount, which is 0 when the list is null.
        return mData.get(groupPosition).getProjects().get(childPosition);
    }

    /**
     * Same result as getChild.
     */
    public Project getItem(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mData.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // false tells the list view not to rely on these ids to match items when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The recycled convertView is reused when one is given. Both text views are rewritten on
        // every call either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_project_step, parent, false);
        }
        ProjectStep step = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(step.getName());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_project, parent, false);
        }
        // Uses the same shared binder as the other project lists, so a change there changes these
        // rows too.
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
