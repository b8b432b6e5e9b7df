package com.brirelor.adapters.main;

import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * The answers of an intranet group survey question with their counts, listed as in the survey
 * reports.
 */
public class GroupSurveyReportItemAdapter extends ReportItemAdapter {

	/**
	 * Pairs of answer text and count, passed unchanged to ReportItemAdapter.
	 */
	public GroupSurveyReportItemAdapter(Context context, List<Pair<String, Integer>> data) {
		super(context, data);
	}
}
