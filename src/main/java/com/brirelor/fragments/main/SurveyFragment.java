/*
 * Lists the surveys returned by the web service for this app code, device and session language,
 * and opens the one the user picks. initComponents builds the views and the control, then loads at
 * once. Each request clears the adapter and shows the progress bar. A reply is bound to a new
 * SurveyAdapter, and a single survey is opened at once through the list's own click listener. Each
 * survey opens either a questions screen or a report screen; a successful questions screen
 * triggers a reload.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.SurveyQuestionsActivity;
import com.brirelor.activities.SurveyReportQuestionsActivity;
import com.brirelor.adapters.main.SurveyAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.SurveyWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Survey;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;

public class SurveyFragment extends BaseFragment implements
		WebServiceCommunicatorListener {

	private SurveyAdapter mAdapter;
	private SurveyWSControl mWSControler;
	private TextView mTvNodata;
	private View mProgressBar;
	private ListView mList;
	private SessionManager mSessionManager;
	private TranslationsDataHelper mTATranslations;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list,
				container, false);
	}

	@Override
	protected void initComponents() {
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mSessionManager = new SessionManager(getActivity());
		mList = (ListView) getView().findViewById(
				com.sikiwis.CREPSReims.R.id.list);
		mProgressBar = getView().findViewById(R.id.ln_progressbar);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mTvNodata.setText(mTATranslations.getTranslation("no_survey", "No survey").getValue());
		mWSControler = new SurveyWSControl(getActivity(), this);

		// Runs last, after the control and the views it updates from callbacks exist.
		loadData();
	}

	@Override
	public void loadData() {
		// Sends app code, device ID and the session language with "fr" fallback, plus a fixed
		// "fr".
		mWSControler
				.getSurveyList(mSessionManager.getAppCode(), Utils.getDeviceId(getActivity()), mSessionManager.getLanguage("fr"), "fr");
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This list has no header views, so position indexes the adapter directly.
				Survey survey = mAdapter.getItem(position);
				if (survey.isEng()) {
					Intent i = new Intent(getActivity(),
							SurveyQuestionsActivity.class);
					i.putExtra("survey", survey);
					// Request code 1000 is matched in onActivityResult to reload the list.
					startActivityForResult(i, 1000);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent intent = new Intent(getActivity(),
							SurveyReportQuestionsActivity.class);
					intent.putExtra("survey", survey);
					// Started from the activity, not the fragment, so no result comes back here.
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			}
		});
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControler,
			WebServiceCommunicator.WebServiceFlag serviceFlag) {
		mProgressBar.setVisibility(View.VISIBLE);
		mTvNodata.setVisibility(View.GONE);
		// mAdapter stays null until the first non-empty reply has been bound.
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	@Override
	public void onConnectionError(BaseWSControl wsControler,
			WebServiceCommunicator.WebServiceFlag serviceFlag, String error) {
		mProgressBar.setVisibility(View.GONE);
		// The error string is not shown; the no-data label appears instead.
		mTvNodata.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControler,
			WebServiceCommunicator.WebServiceFlag serviceFlag, String response) {
		mProgressBar.setVisibility(View.GONE);
		if (serviceFlag == WebServiceCommunicator.WebServiceFlag.GET_SURVEY_LIST) {
			ArrayList<Survey> list = SurveyWSControl.parseSurvey(response);
			if (list.size() == 0) {
				mTvNodata.setVisibility(View.VISIBLE);
			} else {
				try {
					mAdapter = new SurveyAdapter(getActivity(), list);
					mList.setAdapter(mAdapter);
					// a single survey is opened directly
					if (mAdapter.getCount() == 1) {
						// Reuses the listener set in addListener, so the isEng routing is the
						// same. The view argument is null and position 0 is the only survey.
						mList.getOnItemClickListener().onItemClick(mList, null, 0, 0);
					}
				} catch (Exception e) {

				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 1000 finishing with RESULT_OK reloads; a cancelled survey leaves the list
		// as it is.
		if (requestCode == 1000 && resultCode == getActivity().RESULT_OK) {
			loadData();
		}
	}
}
