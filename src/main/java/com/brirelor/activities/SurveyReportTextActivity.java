/*
 * Loads a survey's question list into a ListView, using the same request flow as
 * SurveyReportQuestionsActivity but without a header, item taps or report dialogs. initComponents
 * reads the survey from the "survey" extra and creates the control. onCreate then sends the list
 * request, and the listener callbacks swap the progress bar for the list.
 */
package com.brirelor.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.SurveyReportQuestionsAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.SurveyWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Survey;
import com.brirelor.objects.SurveyQuestion;
import com.brirelor.utils.WebServiceCommunicator.WebServiceFlag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SurveyReportTextActivity extends BaseActivity implements WebServiceCommunicatorListener {

	private SurveyWSControl mSurveyWSControl;
	private LoadingDialog mLoadingDialog;
	private ListView mListQuestion;
	private Survey mSurvey;
	private View mProgressBar;
	private SurveyReportQuestionsAdapter mAdapter;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mSurveyWSControl and mSurvey are assigned only in initComponents, so both must exist
		// before this call.
		mSurveyWSControl.getSurveyQuestionList("YOUR_APP_CODE", mSurvey.getId(),
		    mSessionManager.getLanguage("fr"), "fr");
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_survey_report_text;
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

		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back,
		    new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
				    onBackPressed();
			    }
		    });
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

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
		// Only the question-list request changes the UI when a connection opens; this screen sends
		// no other request.
		if (flag == WebServiceFlag.GET_QUESTION_LIST) {
			mProgressBar.setVisibility(View.VISIBLE);
			mListQuestion.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String errorCode) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		// Failures give no message: the progress bar is hidden and the list stays GONE.
		if (flag == WebServiceFlag.GET_QUESTION_LIST) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String data) {
		// Only the question list is handled, and each result replaces the previous adapter.
		if (flag == WebServiceFlag.GET_QUESTION_LIST) {
			ArrayList<SurveyQuestion> lstQuestion = SurveyWSControl.parseQuestions(data);
			mAdapter = new SurveyReportQuestionsAdapter(this, lstQuestion);
			mListQuestion.setAdapter(mAdapter);
			mListQuestion.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}

	}

}
