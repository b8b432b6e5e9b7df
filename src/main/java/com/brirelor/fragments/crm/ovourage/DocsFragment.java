/*
 * Shows three collapsible lists for one Ovourage record, each scoped to its id and the "DO" type:
 * its documents from DocumentTableAdapter.getByType, its requests from
 * RequestTableAdapter.getByOvourageId, and its saved documents from
 * DocumentTableAdapter.getSavedDoc. onCreateView inflates the layout once into mView.
 * initComponents binds the lists, count labels and header texts from that view. loadData builds
 * the adapters and count badges, and addListener routes header clicks to onClick, which toggles
 * the matching list. The search box filters only the first list, through mDocAdapter. A tapped
 * document opens its response file in a viewer, a request opens RequestDetailFragment, and a saved
 * document opens AddDoc2Fragment.
 */
package com.brirelor.fragments.crm.ovourage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageDocAdapter2;
import com.brirelor.adapters.crm.CRMOvourageRequestAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageDoc;
import com.brirelor.objects.crm.OvourageRequest;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

public
class DocsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Record whose id scopes every query in loadData and which is handed to the detail fragments;
	 * it is set only by newInstance.
	 */
	Ovourage		mData;
	TextView		tv_request_count, tv_hot_spots_count, tv_not_send_count;
	/**
	 * Root view, inflated once in onCreateView and returned again on later calls, so the fields
	 * bound from it keep pointing at the same widgets.
	 */
	View			mView;

	RecyclerView	list_request, list_hot_spots, list_not_send;

	EditText		edt_search;

	/**
	 * Adapter of the first list, kept as a field so the search watcher can filter it; it stays
	 * null until loadData has run.
	 */
	CRMOvourageDocAdapter2 mDocAdapter;

	/**
	 * Creates the fragment and stores the record on the field that loadData reads its id from.
	 */
	public static
	DocsFragment newInstance(Ovourage data) {
		DocsFragment fragment = new DocsFragment();
		fragment.mData = data;
		return fragment;
	}

	@Override
	protected
	void initComponents() {

		edt_search = (EditText) getView().findViewById(R.id.edt_search);
		edt_search.setVisibility(View.VISIBLE);
		// Every edit of the search text re-filters the first list with the whole current text, not
		// just the changed part.
		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Filtering is skipped while no adapter exists, so typing before loadData has run
				// does nothing instead of failing.
				if (mDocAdapter != null) {
					mDocAdapter.filter(edt_search.getText()
							.toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public
			void afterTextChanged(Editable s) {

			}
		});
		list_request = (RecyclerView) mView.findViewById(R.id.list_request);
		list_hot_spots = (RecyclerView) mView.findViewById(R.id.list_hot_spots);
		list_not_send = (RecyclerView) mView.findViewById(R.id.list_not_send);

		tv_request_count = (TextView) mView.findViewById(R.id.tv_request_count);
		tv_hot_spots_count = (TextView) mView.findViewById(R.id.tv_hot_spots_count);
		tv_not_send_count = (TextView) mView.findViewById(R.id.tv_not_send_count);

		((TextView) mView.findViewById(R.id.tv_request_header)).setText(TranslationsDataHelper.getInstance(getActivity())
				.getTranslation("ouv_doc_actif", "Actif doc")
				.getValue());
		((TextView) mView.findViewById(R.id.tv_hot_spots_header)).setText(TranslationsDataHelper.getInstance(getActivity())
				.getTranslation("ouv_doc_request", "Documents awaiting validation")
				.getValue());
		((TextView) mView.findViewById(R.id.tv_not_send_header)).setText(TranslationsDataHelper.getInstance(getActivity())
				.getTranslation("ouv_doc_awaiting", "Doc in pr\u00e9paration")
				.getValue());

		// Each RecyclerView gets its own LinearLayoutManager, since a layout manager can be
		// attached to only one RecyclerView; auto-measure lets each list size itself to its
		// content inside the page.
		RecyclerView.LayoutManager doc_manager = new LinearLayoutManager(getActivity());
		doc_manager.setAutoMeasureEnabled(true);
		list_request.setLayoutManager(doc_manager);
		RecyclerView.LayoutManager last_ms_manager = new LinearLayoutManager(getActivity());
		last_ms_manager.setAutoMeasureEnabled(true);
		list_hot_spots.setLayoutManager(last_ms_manager);
		RecyclerView.LayoutManager alert_manager = new LinearLayoutManager(getActivity());
		alert_manager.setAutoMeasureEnabled(true);
		list_not_send.setLayoutManager(alert_manager);

	}

	@Override
	public
	void onResume() {
		super.onResume();

	}

	@Override
	public
	void loadData() {

		// list_request is only set in initComponents, so this guard skips building any adapter
		// until the views have been bound.
		if (list_request != null) {

			mDocAdapter = new CRMOvourageDocAdapter2(getActivity(), DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance())
					.getByType(mData.getId(), "DO"),
			                                         new CRMOvourageDocAdapter2.IOnItemClicklistener() {
				                                         @Override
				                                         public
				                                         void onItemClick(OvourageDoc data) {

					                                         // Documents with a null or empty response file are
					                                         // ignored; otherwise the file string is parsed as a
					                                         // Uri and sent out with ACTION_VIEW to whatever app
					                                         // can show it.
					                                         if (!TextUtils.isEmpty(data.getResponseFile())) {

						                                         Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						                                                                           Uri.parse(data.getResponseFile()));
						                                         getActivity().startActivity(browserIntent);
					                                         }
				                                         }
			                                         });
			// Only this first list's adapter gets the download button turned on explicitly.
			mDocAdapter.setShowDownloadButton(true);
			list_request.setAdapter(mDocAdapter);

			// The badge appears only for a non-empty list: with 3 documents it shows "3", with
			// none it is hidden rather than showing 0. The two lists below follow the same rule.
			if (list_request.getAdapter()
					.getItemCount() > 0) {
				tv_request_count.setVisibility(View.VISIBLE);
				tv_request_count.setText(String.valueOf(list_request.getAdapter()
						                                        .getItemCount()));
			} else {
				tv_request_count.setVisibility(View.GONE);
			}

			// This section lists requests tied to this Ovourage's id and the "DO" type, as the
			// first section lists its documents.
			list_hot_spots.setAdapter(new CRMOvourageRequestAdapter(getActivity(), RequestTableAdapter.getInstance(IApplication.Companion.getMInstance())
					                                                        .getByOvourageId(mData.getId(),
					                                                                         "DO"),
			                                                        new CRMOvourageRequestAdapter.IOnItemClicklistener() {
				                                                        @Override
				                                                        public
				                                                        void onItemClick(OvourageRequest data) {

					                                                        ((CRMMainActivity) getActivity()).addFragment(
							                                                        RequestDetailFragment.newInstance(mData, data),
							                                                        R.id.frame_main,
							                                                        R.anim.trans_right_to_left_in,
							                                                        R.anim.trans_right_to_left_out,
							                                                        R.anim.trans_left_to_right_in,
							                                                        R.anim.trans_left_to_right_out);

				                                                        }
			                                                        }));
			if (list_hot_spots.getAdapter()
					.getItemCount() > 0) {
				tv_hot_spots_count.setVisibility(View.VISIBLE);
				tv_hot_spots_count.setText(String.valueOf(list_hot_spots.getAdapter()
						                                          .getItemCount()));
			} else {
				tv_hot_spots_count.setVisibility(View.GONE);
			}

			// Saved documents of the same record and type; tapping one opens AddDoc2Fragment with
			// the record, that document and "DO", added into frame_main with the same slide
			// animations as the request list.
			list_not_send.setAdapter(new CRMOvourageDocAdapter2(getActivity(), DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance())
					                                                    .getSavedDoc(mData.getId(),
					                                                                 "DO"),
			                                                    new CRMOvourageDocAdapter2.IOnItemClicklistener() {
				                                                    @Override
				                                                    public
				                                                    void onItemClick(OvourageDoc data) {

					                                                    ((CRMMainActivity) getActivity()).addFragment(
							                                                    AddDoc2Fragment.newInstance(mData,
							                                                                                data,
							                                                                                "DO"),
							                                                    R.id.frame_main,
							                                                    R.anim.trans_right_to_left_in,
							                                                    R.anim.trans_right_to_left_out,
							                                                    R.anim.trans_left_to_right_in,
							                                                    R.anim.trans_left_to_right_out);
				                                                    }
			                                                    }));
			if (list_not_send.getAdapter()
					.getItemCount() > 0) {
				tv_not_send_count.setVisibility(View.VISIBLE);
				tv_not_send_count.setText(String.valueOf(list_not_send.getAdapter()
						                                         .getItemCount()));
			} else {
				tv_not_send_count.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public
	View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Inflates only on the first call; later calls return the same view, so the state set on
		// its widgets is kept.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_crm_ovourage_zone, container, false);
		}

		return mView;
	}

	@Override
	protected
	void addListener() {

		// The three header layouts share this fragment as click listener, and onClick tells them
		// apart by view id.
		mView.findViewById(R.id.layout_request_header)
				.setOnClickListener(this);
		mView.findViewById(R.id.layout_hot_spots_header)
				.setOnClickListener(this);
		mView.findViewById(R.id.layout_not_send_header)
				.setOnClickListener(this);

	}

	@Override
	public
	void onClick(View v) {

		switch (v.getId()) {

			case R.id.layout_request_header:

				// The header's selected flag serves as its open state: a click on an unselected
				// header selects it and shows its list, the next click clears it and hides the
				// list.
				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list_request.setVisibility(View.VISIBLE);
				} else {
					list_request.setVisibility(View.GONE);
				}

				break;
			case R.id.layout_hot_spots_header:

				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list_hot_spots.setVisibility(View.VISIBLE);
				} else {
					list_hot_spots.setVisibility(View.GONE);
				}

				break;
			case R.id.layout_not_send_header:

				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list_not_send.setVisibility(View.VISIBLE);
				} else {
					list_not_send.setVisibility(View.GONE);
				}

				break;
		}
	}
}
