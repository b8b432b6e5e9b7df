/*
 * Feeds an ExpandableListView with two groups: group 0 holds the user's own surveys, group 1 the
 * surveys to answer. Group headers show a translated title and the number of surveys in that
 * group; child rows show only the survey title. The constructor sets a child click listener on the
 * given list view that opens GroupSurveyQuestionsReportActivity for group 0 and
 * FormQuestionsActivity for group 1, passing the tapped Form, then plays a slide transition when
 * the context is an Activity.
 */
package com.brirelor.adapters.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.activities.intranet.GroupSurveyQuestionsReportActivity;
import com.brirelor.objects.Form;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

/**
 * The surveys of an intranet group in two groups: the user's own surveys, which open on their
 * report, and the surveys to answer (saved or from the server), which open for answering.
 */
public class IntranetGroupSurveyAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<Form> mOwnSurveys;
	private List<Form> mSurveys;

	public IntranetGroupSurveyAdapter(ExpandableListView listView, Context context, List<Form> ownSurveys, List<Form> surveys) {
		mContext = context;
		mOwnSurveys = ownSurveys;
		mSurveys = surveys;
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent;
				// The group index selects both the target and the extra key: "survey" for the
				// report, "form" for answering.
				if (groupPosition == 0) {
					intent = new Intent(mContext, GroupSurveyQuestionsReportActivity.class);
					intent.putExtra("survey", getChild(groupPosition, childPosition));
				} else {
					intent = new Intent(mContext, FormQuestionsActivity.class);
					intent.putExtra("form", getChild(groupPosition, childPosition));
				}
				mContext.startActivity(intent);
				if (mContext instanceof Activity) {
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	@Override
	public int getGroupCount() {
		// Fixed at two; getGroup maps any index other than 0 to mSurveys.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Both lists must be non-null, as their size is read directly.
		return getGroup(groupPosition).size();
	}

	@Override
	public List<Form> getGroup(int groupPosition) {
		return groupPosition == 0 ? mOwnSurveys : mSurveys;
	}

	@Override
	public Form getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).get(childPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_count, parent, false);
		}
		// The header count comes from getChildrenCount at bind time, so it follows the lists after
		// notifyDataSetChanged.
		TranslationsDataHelper translations = TranslationsDataHelper.getInstance(mContext);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(groupPosition == 0
				? translations.getTranslation("my_survey", "Mes sondages").getValue()
				: translations.getTranslation("survey", "Sondages").getValue());
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(getChildrenCount(groupPosition)));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_survey, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(getChild(groupPosition, childPosition).getTitle());
		// The survey layout's description is hidden; rows show the title alone.
		convertView.findViewById(R.id.tv_description).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for the child click listener to fire.
		return true;
	}
}
