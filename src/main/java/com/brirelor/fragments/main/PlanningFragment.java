/*
 * Lets the user find a street and opens its collection planning. initComponents starts a chain of
 * three web calls, each started by the previous one's onConnectionDone: streets, then services,
 * then planning items; only after the last one does showData show the content and attach the
 * adapters. Typing three or more characters filters the street suggestions. Picking a street sends
 * that street, every service and the planning items of the street's group to
 * PlanningDetailActivity.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.PlanningDetailActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.PlanningServiceAdapter;
import com.brirelor.adapters.main.PlanningStreetAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.PlanningWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.PlanningItem;
import com.brirelor.objects.PlanningService;
import com.brirelor.objects.PlanningStreet;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.ExpandableHeightListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanningFragment extends BaseFragment implements
		WebServiceCommunicatorListener {

	/**
	 * Translations for the street hint and the intro text, loaded in initComponents.
	 */
	private TranslationsDataHelper mTATranslation;

	private View mProgressBar;
	private View mLayoutContent;

	private AutoCompleteTextView mEdtStreet;
	private ExpandableHeightListView mListService;

	private SessionManager mSessionManager;

	/**
	 * These three lists are filled in order by the chained web responses; all three are set once
	 * showData has run.
	 */
	private List<PlanningStreet> mStreets;
	private List<PlanningService> mServices;
	private List<PlanningItem> mPlanningItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_planning, container, false);
	}

	@Override
	protected void initComponents() {
		mTATranslation = TranslationsDataHelper.getInstance(getActivity());
		mSessionManager = new SessionManager(getActivity());

		mEdtStreet = (AutoCompleteTextView) getView().findViewById(
				R.id.edt_street);
		mEdtStreet.setHint(mTATranslation.getTranslation("enter_street",
				"Enter your street").getValue());

		mListService = (ExpandableHeightListView) getView().findViewById(
				R.id.list_service);

		mLayoutContent = getView().findViewById(R.id.layout_content);
		mProgressBar = getView().findViewById(R.id.prg_loading);

		TextView tvIntro = (TextView) getView().findViewById(
				R.id.tv_intro_planning);
		// The intro colour comes from the hosting activity, which must be a BaseActivity or this
		// cast throws ClassCastException.
		tvIntro.setTextColor(((BaseActivity) getActivity()).getTextColor());
		// The layout's own intro text is the fallback when no "intro_planning" translation exists.
		tvIntro.setText(mTATranslation.getTranslation("intro_planning",
				tvIntro.getText().toString()).getValue());

		loadStreet();
	}

	@Override
	protected void addListener() {
		mEdtStreet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				// Filtering starts at three characters, so typing "Ru" does nothing and "Rue"
				// filters; before showData the adapter is null and nothing is filtered.
				if (charSequence.length() >= 3 && mStreetAdapter != null) {
					mStreetAdapter.getFilter().filter(charSequence);
					mEdtStreet.showDropDown();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		mEdtStreet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
									int pos, long id) {
				// The position refers to the adapter's filtered list, so the street taken is the
				// one shown in the dropdown.
				PlanningStreet street = mStreetAdapter.getItem(pos);
				mEdtStreet.setText(street.getName());
				mEdtStreet.setSelection(mEdtStreet.getText().length());

				ArrayList<PlanningItem> listItem = new ArrayList<>();

				// Only planning items whose group id equals the chosen street's group id are
				// passed on.
				for (PlanningItem item : mPlanningItems) {
					if (item.getGroupId() == street.getGroupId()) {
						listItem.add(item);
					}
				}

				Intent intentPlanningDetail = new Intent(getActivity(),
						PlanningDetailActivity.class);
				intentPlanningDetail.putExtra("street", street);
				// The cast to Serializable succeeds only when the parsed list's runtime type
				// implements it; otherwise it throws ClassCastException.
				intentPlanningDetail.putExtra("services",
						(Serializable) mServices);
				intentPlanningDetail.putExtra("items", listItem);
				startActivity(intentPlanningDetail);
			}
		});
	}

	/**
	 * Stays null until showData runs, which is why the text watcher checks it before filtering.
	 */
	PlanningStreetAdapter mStreetAdapter;

	private void showData() {
		// Reached only after all three responses have arrived, so the content is shown with the
		// streets and services filled.
		mLayoutContent.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);

		mStreetAdapter = new PlanningStreetAdapter(getActivity(), mStreets);
		mEdtStreet.setAdapter(mStreetAdapter);

		PlanningServiceAdapter serviceAdapter = new PlanningServiceAdapter(
				getActivity(), mServices);
		mListService.setAdapter(serviceAdapter);
	}

	private void loadStreet() {
		// Each load creates a new PlanningWSControl with this fragment as listener, so its result
		// comes back through onConnectionDone.
		new PlanningWSControl(getActivity(), this).getStreetList(mSessionManager.getAppCode());
	}

	private void loadService() {
		new PlanningWSControl(getActivity(), this).getServiceList(mSessionManager.getAppCode(),
				mSessionManager.getLanguage());
	}

	private void loadPlanning() {
		new PlanningWSControl(getActivity(), this).getPlanningList(mSessionManager.getAppCode());
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsCaller, WebServiceCommunicator.WebServiceFlag flag) {
		// The progress view is shown only for the first call of the chain; the two later calls run
		// behind it.
		if (flag == WebServiceCommunicator.WebServiceFlag.PLANNING_GET_STREET) {
			mLayoutContent.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConnectionError(BaseWSControl wsCaller, WebServiceCommunicator.WebServiceFlag flag,
								  String errorCode) {
		// On an error at any step the chain stops and the content stays hidden, since only
		// showData makes it visible again.
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsCaller, WebServiceCommunicator.WebServiceFlag flag,
								 String response) {
		// Each response starts the next request, so streets, then services, then planning items
		// arrive in that order before showData.
		if (flag == WebServiceCommunicator.WebServiceFlag.PLANNING_GET_STREET) {
			mStreets = PlanningWSControl.parseStreetList(response);
			loadService();
		} else if (flag == WebServiceCommunicator.WebServiceFlag.PLANNING_GET_SERVICE) {
			mServices = PlanningWSControl.parseServiceList(response);
			loadPlanning();
		} else if (flag == WebServiceCommunicator.WebServiceFlag.PLANNING_LIST) {
			mPlanningItems = PlanningWSControl.parsePlanningList(response);
			showData();
		}
	}
}
