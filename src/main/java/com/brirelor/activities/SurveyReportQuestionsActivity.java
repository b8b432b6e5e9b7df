/*
 * Shows a survey's questions in a list under an intro header and, when a question is tapped, shows
 * its report results in a dialog. initComponents wires the views, reads the survey from the
 * "survey" intent extra and adds the header; onCreate then asks SurveyWSControl for the question
 * list. Every web-service answer comes back through the WebServiceCommunicatorListener callbacks
 * and is dispatched on its WebServiceFlag. The tapped question is held in selectedQuestion until
 * its report arrives, and the parsed report is stored on that question so a second tap reuses it
 * instead of fetching again.
 */
package com.brirelor.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.ReportDateAdapter;
import com.brirelor.adapters.main.ReportItemAdapter;
import com.brirelor.adapters.main.SurveyReportQuestionsAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.SurveyWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Survey;
import com.brirelor.objects.SurveyQuestion;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SurveyReportQuestionsActivity extends BaseActivity implements WebServiceCommunicatorListener,
    AdapterView.OnItemClickListener {

	private SurveyWSControl mSurveyWSControl;
	private LoadingDialog mLoadingDialog;
	private ListView mListQuestion;
	private Survey mSurvey;
	private View mProgressBar;
	private SurveyReportQuestionsAdapter mAdapter;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Question whose report was last requested; onConnectionDone writes the fetched report onto
	 * it, so it must still be the tapped question when the answer arrives.
	 */
	private SurveyQuestion selectedQuestion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mSurveyWSControl and mSurvey are assigned only in initComponents, so both must be set
		// before this request is sent.
		mSurveyWSControl.getSurveyQuestionList("YOUR_APP_CODE", mSurvey.getId(),
		    mSessionManager.getLanguage("fr"), "fr");
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_survey_report_questions;
	}

	@Override
	protected void initComponents() {
		mSurveyWSControl = new SurveyWSControl(this, this);

		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setCancelable(false);

		mListQuestion = (ListView) findViewById(R.id.list_question);
		mProgressBar = findViewById(R.id.progressbar);
		mSurvey = (Survey) getIntent().getSerializableExtra("survey");

		setNavTitle(mSurvey.getTitle());

		mListQuestion.setOnItemClickListener(this);

		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back,
		    new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
				    onBackPressed();
			    }
		    });

		addIntro();
	}

	/**
	 * Builds the intro header from the survey's description and logo. The logo view is hidden when
	 * the logo URL is null or empty; otherwise ImageLoader loads it into the view.
	 */
	private void addIntro() {
		View header = getLayoutInflater().inflate(R.layout.item_survey_intro, mListQuestion, false);

		TextView description = (TextView) header.findViewById(R.id.tv_descripton);
		description.setTextColor(mTextColor);
		description.setText(mSurvey.getDescription());

		ImageView logo = (ImageView) header.findViewById(R.id.img_photo);

		if (TextUtils.isEmpty(mSurvey.getLogo())) {
			logo.setVisibility(View.GONE);
		}
		else {
			logo.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mSurvey.getLogo(), logo);
		}

		// A header shifts list positions by the header count, which onItemClick subtracts before
		// reading the adapter.
		mListQuestion.addHeaderView(header);
	}

	public void onBack(View view) {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void addListener() {

	}

	@Override
	protected void onDestroy() {
		if (mSurveyWSControl != null) {
			mSurveyWSControl.cancel();
			mSurveyWSControl = null;
		}
		super.onDestroy();
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		// The question list loads with the inline progress bar shown in place of the list. Report
		// requests show the non-cancelable loading dialog instead, which blocks further taps until
		// the request finishes or fails.
		if (flag == WebServiceFlag.GET_QUESTION_LIST) {
			mProgressBar.setVisibility(View.VISIBLE);
			mListQuestion.setVisibility(View.GONE);
		}
		else {
			mLoadingDialog.show();
		}
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String errorCode) {
		// The dialog is dismissed only if it is showing, because question-list requests never open
		// it.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		if (flag == WebServiceFlag.GET_QUESTION_LIST) {
			// On a failed list load the progress bar is hidden but the list stays GONE, so the
			// toast is the only sign of the failure.
			mProgressBar.setVisibility(View.GONE);
		}

		Toast.makeText(this, errorCode, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String data) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		if (flag == WebServiceFlag.GET_QUESTION_LIST) {
			// The adapter is created only here. The list stays hidden until this point, so
			// onItemClick cannot run before the adapter exists.
			ArrayList<SurveyQuestion> lstQuestion = SurveyWSControl.parseQuestions(data);
			mAdapter = new SurveyReportQuestionsAdapter(this, lstQuestion);
			mListQuestion.setAdapter(mAdapter);
			mListQuestion.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
		else if (flag == WebServiceFlag.GET_REPORT_TEXT) {
			ArrayList<String> texts = SurveyWSControl.parseReportText(data);
			selectedQuestion.setReports(texts);
			showReportText(texts);
		}
		else if (flag == WebServiceFlag.GET_REPORT_DATE) {
			ArrayList<Pair<Long, Integer>> datas = SurveyWSControl.parseReportDate(data);
			// Sorts the date report in ascending order of its Long key; for example, (300, 2) and
			// (100, 5) become (100, 5), (300, 2).
			Collections.sort(datas, new Comparator<Pair<Long, Integer>>() {

				@Override
				public int compare(Pair<Long, Integer> arg0, Pair<Long, Integer> arg1) {

					if (arg0.first > arg1.first) {
						return 1;
					}
					else if (arg0.first < arg1.first) {
						return -1;
					}
					else {
						return 0;
					}

				}
			});

			selectedQuestion.setReports(datas);
			showReportDate(datas);
		}
		else if (flag == WebServiceFlag.GET_REPORT_ITEM) {
			ArrayList<Pair<String, Integer>> values = SurveyWSControl.parseReportItem(data);
			selectedQuestion.setReports(values);
			// Sorts the item results by count, highest first; for example, ("a", 1) and ("b", 4)
			// become ("b", 4), ("a", 1). Because Collections.sort is stable, ties keep their
			// parsed order.
			Collections.sort(values, new Comparator<Pair<String, Integer>>() {

				@Override
				public int compare(Pair<String, Integer> first, Pair<String, Integer> second) {
					if (first.second < second.second) {
						return 1;
					}
					else if (first.second > second.second) {
						return -1;
					}
					else {
						return 0;
					}
				}
			});
			showReportItem(values);
		}

	}

	@SuppressWarnings("unchecked")
	private void showReportText(List<String> texts) {
		// Lists the answers as plain dialog items with no click listener. The Close button,
		// labelled from the translations with "Close" as the fallback, only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = new String[texts.size()];
		texts.toArray(items);
		builder.setItems(items, null);

		builder.setPositiveButton(mTATranslations.getTranslation("close", "Close").getValue(), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same dialog shape as showReportText, but ReportDateAdapter draws the rows from the sorted
	 * (Long, Integer) pairs.
	 */
	private void showReportDate(List<Pair<Long, Integer>> texts) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		ReportDateAdapter adapter = new ReportDateAdapter(this, texts);
		builder.setAdapter(adapter, null);

		builder.setPositiveButton(mTATranslations.getTranslation("close", "Close").getValue(), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Same dialog shape as showReportDate, with ReportItemAdapter drawing the (String, Integer)
	 * pairs in descending-count order.
	 */
	private void showReportItem(List<Pair<String, Integer>> texts) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		ReportItemAdapter adapter = new ReportItemAdapter(this, texts);
		builder.setAdapter(adapter, null);

		builder.setPositiveButton(mTATranslations.getTranslation("close", "Close").getValue(), null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The header offset is subtracted here. A tap on the intro header is ignored.
		if (position < mListQuestion.getHeaderViewsCount()) {
			return;
		}
		// With one header, a tap at position 1 maps to adapter item 0.
		selectedQuestion = mAdapter.getItem(position - mListQuestion.getHeaderViewsCount());

		// Type code TX selects the text report, DT the date report, and any other code the item
		// report. Each branch fetches the report once, then reuses the copy cached on the
		// question.
		if (selectedQuestion.getType().equalsIgnoreCase("TX")) {
			if (selectedQuestion.getReports() == null) {
				mSurveyWSControl.getReportText(mSessionManager.getAppCode(), selectedQuestion.getId());
			}
			else {
				// The cached list is cast back to the element type its fetch branch stored, so a
				// question's type code must not change after its report is cached.
				showReportText((List<String>) selectedQuestion.getReports());
			}
		}
		else if (selectedQuestion.getType().equalsIgnoreCase("DT")) {

			if (selectedQuestion.getReports() == null) {
				mSurveyWSControl.getReportDate(mSessionManager.getAppCode(), selectedQuestion.getId());
			}
			else {
				showReportDate((List<Pair<Long, Integer>>) selectedQuestion.getReports());
			}

		}
		else {
			if (selectedQuestion.getReports() == null) {
				mSurveyWSControl.getReportItem(mSessionManager.getAppCode(), selectedQuestion.getId());
			}
			else {
				showReportItem((List<Pair<String, Integer>>) selectedQuestion.getReports());
			}
		}

	}

}
