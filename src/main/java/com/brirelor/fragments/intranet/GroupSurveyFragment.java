/*
 * Shows a group's surveys in an expandable list built from two server requests made one after the
 * other, plus forms saved on the device. onResume clears both lists and asks for the member's own
 * surveys. When that response arrives it is kept in mNewSurvey and the group survey list is
 * requested. The second response is appended to the saved forms for this group, and both lists go
 * to the adapter.
 */
package com.brirelor.fragments.intranet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.activities.intranet.GroupDashboardActivity;
import com.brirelor.adapters.main.IntranetGroupSurveyAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.GroupFormsSaveTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.IntranetGroupSurveyWSControl;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Form;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @category Fragment
 */
public class GroupSurveyFragment extends BaseFragment implements WebServiceCommunicatorListener {
	private SessionManager mSessionManager;
	private IntranetGroupSurveyWSControl mSurveyWSControl;
	private ExpandableListView mListView;
	private ProgressBar mProgressBar;
	private IntranetGroupSurveyAdapter mAdapter;
	// MySurvey on Server
	private List<Form> mNewSurvey;
	// Locally saved surveys plus the group survey list
	private List<Form> mMySurvey;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
							 @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_intranet_group_survey, container, false);
	}

	@Override
	protected void initComponents() {
		mSessionManager = new SessionManager(getActivity());
		mSurveyWSControl = new IntranetGroupSurveyWSControl(getActivity(), this);
		mListView = (ExpandableListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
		mProgressBar = (ProgressBar) getView().findViewById(R.id.prg_loading);
	}

	@Override
	protected void addListener() {
		// None
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both lists are cleared so each resume rebuilds them from fresh responses.
		mMySurvey = null;
		mNewSurvey = null;
		// My survey
		mSurveyWSControl.getMySurveyList(mSessionManager.getAppCode(),
				GroupDashboardActivity.GROUP.getId(),
				String.valueOf(mSessionManager.getIntranetMemberID()));
	}

	@Override
	public void onConnectionOpen(final BaseWSControl wsController,
								 final WebServiceCommunicator.WebServiceFlag flag) {
		// Runs for both requests, so the list stays hidden from the first request until the second
		// one finishes.
		mProgressBar.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionError(final BaseWSControl wsController,
								  final WebServiceCommunicator.WebServiceFlag flag,
								  final String responseMessage) {
		// Only the progress bar is hidden here; the list stays hidden from onConnectionOpen, and
		// after a failed first request the second is never made.
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionDone(final BaseWSControl wsController,
								 final WebServiceCommunicator.WebServiceFlag flag,
								 final String responseMessage) {
		// Responses arriving while the fragment has no activity are ignored, since both branches
		// need it for the service call, database and adapter.
		if (getActivity() != null) {
			// My survey from server
			if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_MY_SURVEY_LIST) {
				mNewSurvey = new ArrayList<>();
				//Extract my survey from server
				mNewSurvey = IntranetGroupSurveyWSControl.getMySurveyLists(responseMessage);
				// Get normal survey list
				mSurveyWSControl.getSurveyList(mSessionManager.getAppCode(),
						GroupDashboardActivity.GROUP.getId());
			} else if (flag == WebServiceCommunicator.WebServiceFlag.INTRANET_GROUP_GET_SURVEY_LIST) {
				mProgressBar.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// Setup my survey
				mMySurvey = new GroupFormsSaveTableAdapter(getActivity()).getAll(Long.parseLong(GroupDashboardActivity.GROUP.getId()));
				// Server surveys go after the saved forms, and this combined list is the second
				// one passed to the adapter.
				mMySurvey.addAll(IntranetGroupSurveyWSControl.getSurveyList(responseMessage));
				mAdapter = new IntranetGroupSurveyAdapter(mListView, getActivity(), mNewSurvey, mMySurvey);
				mListView.setAdapter(mAdapter);
				mListView.expandGroup(0);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Calls cancel on the survey control before the view is torn down; the callbacks above
		// work on views found in initComponents.
		mSurveyWSControl.cancel();
		super.onDestroyView();
	}
}
