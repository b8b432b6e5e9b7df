/*
 * Shows survey rows with the title in the colour from the "color_text" config, or black when it is
 * absent, and the description only when it has text. The colour is read once, in the constructor,
 * so later config changes need a new adapter.
 */
package com.brirelor.adapters.main;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.Survey;
import com.brirelor.utils.ConfigsDataHelper;

import java.util.List;

/**
 * The surveys of the application with their title and description.
 */
public class SurveyAdapter extends ArrayAdapter<Survey> {
	private int mTextColor = Color.BLACK;

	public SurveyAdapter(Context context, List<Survey> surveys) {
		super(context, R.layout.item_survey, surveys);
		// The config holds hex digits without the '#'; for example, "FF0000" gives red. A value
		// Color.parseColor rejects throws IllegalArgumentException out of the constructor.
		String colorText = ConfigsDataHelper.getInstance(context).getConfig("color_text");
		if (colorText != null) {
			mTextColor = Color.parseColor("#" + colorText);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_survey, parent, false);
		}
		Survey survey = getItem(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvTitle.setText(survey.getTitle());
		tvTitle.setTextColor(mTextColor);
		TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
		tvDescription.setText(survey.getDescription());
		// Toggled both ways on every bind, because a recycled row may still have the previous
		// row's visibility.
		tvDescription.setVisibility(TextUtils.isEmpty(survey.getDescription()) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
