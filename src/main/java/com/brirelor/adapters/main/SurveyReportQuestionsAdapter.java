/*
 * Lists the questions of a survey report in the survey row layout. Only the title is shown; the
 * description view is hidden on every bind, and the items come from ArrayAdapter's list.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.SurveyQuestion;

import java.util.List;

/**
 * The questions of a survey report by title; a tap shows the report of the question.
 */
public class SurveyReportQuestionsAdapter extends ArrayAdapter<SurveyQuestion> {

	public SurveyReportQuestionsAdapter(Context context, List<SurveyQuestion> questions) {
		super(context, R.layout.item_survey, questions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_survey, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(getItem(position).getTitle());
		// item_survey is shared with SurveyAdapter, where the description can be visible, so a
		// recycled or fresh row is forced to hide it here.
		convertView.findViewById(R.id.tv_description).setVisibility(View.GONE);
		return convertView;
	}
}
