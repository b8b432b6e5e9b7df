/*
 * Shows the forms of one Ovourage record for one menu section, in five collapsible lists of which
 * only the first is filled. onCreateView inflates the intervention layout once into mView.
 * initComponents binds the lists, count labels and header texts, hides the search box and the last
 * four sections, and marks the first header selected. loadData fills the first list with saved
 * forms of type "OS" and status 1 for the record and section, and tapping a form opens
 * FormFragment. onClick toggles a list's visibility by the selected state of its header.
 */
package com.brirelor.fragments.crm.ovourage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

public
class DynamicFragment extends BaseFragment implements View.OnClickListener {

	Ovourage		mData;
	/**
	 * Menu entry whose item id narrows the form query; it may be null, and then 0 is used in its
	 * place.
	 */
	MenuItem mSection;
	TextView tv_list1_count, tv_list2_count, tv_list3_count, tv_list4_count, tv_list5_count;
	View			mView;

	/**
	 * Only list1 receives an adapter; list2 to list5 get layout managers, but their sections are
	 * hidden in initComponents.
	 */
	RecyclerView list1, list2, list3, list4, list5;

	EditText edt_search;

	public static DynamicFragment newInstance(Ovourage data, MenuItem section) {
		DynamicFragment fragment = new DynamicFragment();
		fragment.mData = data;
		fragment.mSection = section;
		return fragment;
	}

	@Override
	protected void initComponents() {

		edt_search = (EditText) getView().findViewById(R.id.edt_search);
		// The search box is hidden and its watcher does nothing, so no list here is filtered.
		edt_search.setVisibility(View.GONE);
		edt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public
			void afterTextChanged(Editable s) {

			}
		});

		list1 = (RecyclerView) mView.findViewById(R.id.list1);
		list2 = (RecyclerView) mView.findViewById(R.id.list2);
		list3 = (RecyclerView) mView.findViewById(R.id.list3);
		list4 = (RecyclerView) mView.findViewById(R.id.list4);
		list5 = (RecyclerView) mView.findViewById(R.id.list5);

		tv_list1_count = (TextView) mView.findViewById(R.id.tv_list1_count);
		tv_list2_count = (TextView) mView.findViewById(R.id.tv_list2_count);
		tv_list3_count = (TextView) mView.findViewById(R.id.tv_list3_count);
		tv_list4_count = (TextView) mView.findViewById(R.id.tv_list4_count);
		tv_list5_count = (TextView) mView.findViewById(R.id.tv_list5_count);

		((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity())
				                                                       .getTranslation("ouv_dynamic_form_not_send",
				                                                                       "Form not send")
				                                                       .getValue());

		((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity())
				                                                       .getTranslation("ouv_inter_form_to_trait",
				                                                                       "Form to trait")
				                                                       .getValue());

		((TextView) mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity())
				                                                       .getTranslation("ouv_inter_form_to_trait_notsend",
				                                                                       "Form to  trait not send")
				                                                       .getValue());

		((TextView) mView.findViewById(R.id.tv_list4)).setText(TranslationsDataHelper.getInstance(getActivity())
				                                                       .getTranslation("ouv_inter_form_to_validate",
				                                                                       "Form to validate")
				                                                       .getValue());

		((TextView) mView.findViewById(R.id.tv_list5)).setText(TranslationsDataHelper.getInstance(getActivity())
				                                                       .getTranslation("ouv_inter_traitment_to_validate",
				                                                                       "Traitment  to validate")
				                                                       .getValue());

		// Each list needs its own LinearLayoutManager, since one manager can be attached to only
		// one RecyclerView; auto-measure lets the list wrap its content.
		RecyclerView.LayoutManager list1_manager = new LinearLayoutManager(getActivity());
		list1_manager.setAutoMeasureEnabled(true);
		list1.setLayoutManager(list1_manager);

		RecyclerView.LayoutManager list2_manager = new LinearLayoutManager(getActivity());
		list2_manager.setAutoMeasureEnabled(true);
		list2.setLayoutManager(list2_manager);

		RecyclerView.LayoutManager list3_manager = new LinearLayoutManager(getActivity());
		list3_manager.setAutoMeasureEnabled(true);
		list3.setLayoutManager(list3_manager);

		RecyclerView.LayoutManager list4_manager = new LinearLayoutManager(getActivity());
		list4_manager.setAutoMeasureEnabled(true);
		list4.setLayoutManager(list4_manager);

		RecyclerView.LayoutManager list5_manager = new LinearLayoutManager(getActivity());
		list5_manager.setAutoMeasureEnabled(true);
		list5.setLayoutManager(list5_manager);

		// Only the first section is shown; the others stay hidden
		mView.findViewById(R.id.layout_list1)
				.setSelected(true);

		mView.findViewById(R.id.layout_list2)
				.setVisibility(View.GONE);
		mView.findViewById(R.id.layout_list3)
				.setVisibility(View.GONE);
		mView.findViewById(R.id.layout_list4)
				.setVisibility(View.GONE);
		mView.findViewById(R.id.layout_list5)
				.setVisibility(View.GONE);

		// list1 is shown explicitly so that it matches its header being marked selected; in
		// onClick, a click on that header would then clear the flag and hide the list.
		list1.setVisibility(View.VISIBLE);

	}

	@Override
	public
	void onResume() {
		super.onResume();

	}

	@Override
	public
	void loadData() {
		// Without a record there is nothing to query, so no list gets an adapter and the count
		// badges keep their layout state.
		if (mData == null) {
			return;
		}

		// The query takes the record id, the section item id (0L when mSection is null), the type
		// "OS" and status 1; for a record with id 12 and no section this is getByTypeAndStatus(12,
		// 0L, "OS", 1). Tapping a form opens FormFragment with the record, the form and "OS".
		list1.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance())
				                                            .getByTypeAndStatus(mData.getId(),
				                                                                mSection == null ? 0L :
				                                                                mSection.getItemId(),
				                                                                "OS",
				                                                                1),
		                                            new CRMOvourageFormAdapter.IOnItemClicklistener() {
			                                            @Override
			                                            public
			                                            void onItemClick(Form data) {

				                                            ((CRMMainActivity) getActivity()).addFragment(
						                                            FormFragment.newInstance(mData, data, "OS"),
						                                            R.id.frame_main,
						                                            R.anim.trans_right_to_left_in,
						                                            R.anim.trans_right_to_left_out,
						                                            R.anim.trans_left_to_right_in,
						                                            R.anim.trans_left_to_right_out);

			                                            }
		                                            }));

		// The badge shows the count only when list1 has an adapter holding at least one form: 2
		// forms show "2", while zero forms hide the badge.
		if (list1.getAdapter() != null && list1.getAdapter()
				.getItemCount() > 0) {
			tv_list1_count.setVisibility(View.VISIBLE);
			tv_list1_count.setText(String.valueOf(list1.getAdapter()
					                                      .getItemCount()));
		} else {
			tv_list1_count.setVisibility(View.GONE);
		}

	}

	@Override
	public
	View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Inflates only on the first call; later calls return the same view, so the widgets bound
		// in initComponents stay valid.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_crm_ovourage_intervention, container, false);
		}

		return mView;
	}


	@Override
	protected
	void addListener() {
	}

	@Override
	public
	void onClick(View v) {

		switch (v.getId()) {

			case R.id.layout_list1:

				// The header's selected flag serves as its open state: each click flips the flag,
				// then shows the list when the header is selected and hides it otherwise. The four
				// cases below work the same way.
				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list1.setVisibility(View.VISIBLE);
				} else {
					list1.setVisibility(View.GONE);
				}

				break;
			case R.id.layout_list2:

				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list2.setVisibility(View.VISIBLE);
				} else {
					list2.setVisibility(View.GONE);
				}

				break;
			case R.id.layout_list3:

				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list3.setVisibility(View.VISIBLE);
				} else {
					list3.setVisibility(View.GONE);
				}

				break;
			case R.id.layout_list4:

				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list4.setVisibility(View.VISIBLE);
				} else {
					list4.setVisibility(View.GONE);
				}

				break;
			case R.id.layout_list5:

				v.setSelected(!v.isSelected());

				if (v.isSelected()) {
					list5.setVisibility(View.VISIBLE);
				} else {
					list5.setVisibility(View.GONE);
				}

				break;
		}
	}


	/**
	 * Returns the section given to newInstance, which may be null.
	 */
	public MenuItem getSection() {
		return mSection;
	}
}
