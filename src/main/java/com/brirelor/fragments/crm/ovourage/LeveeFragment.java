/*
 * Shows the saved forms of one Ovourage item in five collapsible sections, each filled from
 * FormSaveTableAdapter with the item's id, form type "LE" and one status code. onCreateView
 * inflates the layout once into mView, initComponents binds and configures the views from it, and
 * loadData rebuilds every list and its count badge on each onResume, so a list is fresh after
 * returning from an opened form. Tapping a row opens FormFragment for that form in the host
 * activity, and tapping a section header toggles that section's list. loadData needs the list and
 * count fields that initComponents sets.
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
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

/**
 * One instance acts as the click listener for all five section headers, and onClick tells them
 * apart by view id.
 */
public class LeveeFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Hidden as soon as it is bound, and its text listener does nothing, so typing never filters the
   * lists.
   */
  EditText mEdtSearch;
  /**
   * The five lists show status codes 1, 4, 5, 3 and 7, in that order, as set in loadData.
   */
  RecyclerView mList1;
  RecyclerView mList2;
  RecyclerView mList3;
  RecyclerView mList4;
  RecyclerView mList5;
  /**
   * Only newInstance sets this, and loadData returns early while it is null.
   */
  Ovourage mData;

  /**
   * Inflated view kept across onCreateView calls, so the same view tree and its header selected
   * states are reused when the fragment comes back from the back stack.
   */
  View mView;

  /**
   * Badge above each list showing how many forms it holds, hidden when the list is empty.
   */
  TextView mTvCount1;
  TextView mTvCount2;
  TextView mTvCount3;
  TextView mTvCount4;
  TextView mTvCount5;


  /**
   * Factory instead of a Bundle argument: mData lives only in this field, so it is not kept across
   * a fragment re-creation by the system, and loadData then leaves the lists empty.
   */
  public static LeveeFragment newInstance(Ovourage mData) {
    LeveeFragment fragmentCRMObservation = new LeveeFragment();
    fragmentCRMObservation.mData = mData;
    return fragmentCRMObservation;
  }

  @Override
  protected void initComponents() {
    // Read through getView() while everything below reads from mView; these are the same view only
    // because onCreateView returns mView.
    mEdtSearch = (EditText) getView().findViewById(R.id.edt_search);
    mEdtSearch.setVisibility(View.GONE);
    mEdtSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    // Each list and its count and title view are found by matching ids list1..list5,
    // tv_list1_count.., and tv_list1.. in the shared layout.
    mList1 =  mView.findViewById(R.id.list1);
    mList2 =  mView.findViewById(R.id.list2);
    mList3 =  mView.findViewById(R.id.list3);
    mList4 =  mView.findViewById(R.id.list4);
    mList5 =  mView.findViewById(R.id.list5);

    mTvCount1 = (TextView)mView.findViewById(R.id.tv_list1_count);
    mTvCount2 = (TextView)mView.findViewById(R.id.tv_list2_count);
    mTvCount3 = (TextView)mView.findViewById(R.id.tv_list3_count);
    mTvCount4 = (TextView)mView.findViewById(R.id.tv_list4_count);
    mTvCount5 = (TextView)mView.findViewById(R.id.tv_list5_count);

    ((TextView)mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()) .getTranslation("ouv_levee_form_not_send", "Form not send").getValue());
    ((TextView)mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()) .getTranslation("ouv_levee_form_to_trait", "Form to trait").getValue());
    ((TextView)mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()) .getTranslation("ouv_levee_form_to_trait_notsend", "Form to  trait not send").getValue());
    ((TextView)mView.findViewById(R.id.tv_list4)).setText(TranslationsDataHelper.getInstance(getActivity()) .getTranslation("ouv_levee_form_to_validate", "Form to validate").getValue());
    ((TextView)mView.findViewById(R.id.tv_list5)).setText(TranslationsDataHelper.getInstance(getActivity()) .getTranslation("ouv_levee_traitment_to validate", "Traitment  to validate").getValue());

    // A LayoutManager can be attached to only one RecyclerView, so each list gets its own
    // instance; auto-measure lets each list size itself to its items.
    RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
    layoutManager1.setAutoMeasureEnabled(true);
    mList1.setLayoutManager(layoutManager1);
    RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
    layoutManager2.setAutoMeasureEnabled(true);
    mList2.setLayoutManager(layoutManager2);
    RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(getActivity());
    layoutManager3.setAutoMeasureEnabled(true);
    mList3.setLayoutManager(layoutManager3);
    RecyclerView.LayoutManager layoutManager4 = new LinearLayoutManager(getActivity());
    layoutManager4.setAutoMeasureEnabled(true);
    mList4.setLayoutManager(layoutManager4);
    RecyclerView.LayoutManager layoutManager5 = new LinearLayoutManager(getActivity());
    layoutManager5.setAutoMeasureEnabled(true);
    mList5.setLayoutManager(layoutManager5);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads on every resume, including the return from a FormFragment opened from a row, so
    // changes made to a form show up in the lists and counts.
    loadData();
  }

  @Override
  public void loadData() {
    // Without an Ovourage there is no id to query, so adapters and counts stay as they were.
    if (mData == null) {
      return;
    }
    // Section 1 queries status 1. Each call builds a new adapter over a fresh query result instead
    // of updating the old one. The row click casts the host to CRMMainActivity, so hosting this
    // fragment in any other activity fails on the first tap. It opens a FormFragment for the
    // tapped form and passes the main frame id and four transition animations.
    mList1.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(),"LE",1) , new CRMOvourageFormAdapter.IOnItemClicklistener() {
      @Override
      public void onItemClick(Form form) {
        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form,"LE"), R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);

      }
    }));
    // Example: three matching forms show the badge with text "3"; zero forms hide it, so an empty
    // section shows no "0".
    if (mList1.getAdapter() != null && mList1.getAdapter().getItemCount() > 0) {
      mTvCount1.setVisibility(View.VISIBLE);
      mTvCount1.setText(String.valueOf(mList1.getAdapter().getItemCount()));
    }
    else {
      mTvCount1.setVisibility(View.GONE);
    }

    // Section 2 queries status 4 and wires the same row click as section 1.
    mList2.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(),"LE",4) , new CRMOvourageFormAdapter.IOnItemClicklistener() {
      @Override
      public void onItemClick(Form form) {
        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form,"LE"), R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
      }
    }));

    // The badge follows the same rule as section 1: shown with the item count when above zero,
    // hidden otherwise.
    if (mList2.getAdapter() != null && mList2.getAdapter().getItemCount() > 0) {
      mTvCount2.setVisibility(View.VISIBLE);
      mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
    }
    else {
      mTvCount2.setVisibility(View.GONE);
    }

    // Section 3 queries status 5 and opens rows the same way.
    mList3.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(),"LE",5) , new CRMOvourageFormAdapter.IOnItemClicklistener() {
      @Override
      public void onItemClick(Form form) {
        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form,"LE"), R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
      }
    }));
    if (mList3.getAdapter() != null && mList3.getAdapter().getItemCount() > 0) {
      mTvCount3.setVisibility(View.VISIBLE);
      mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
    }
    else {
      mTvCount3.setVisibility(View.GONE);
    }

    // Section 4 queries status 3 and opens rows the same way.
    mList4.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(),"LE",3) , new CRMOvourageFormAdapter.IOnItemClicklistener() {
      @Override
      public void onItemClick(Form form) {
        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form,"LE"), R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);

      }
    }));
    if (mList4.getAdapter() != null && mList4.getAdapter().getItemCount() > 0) {
      mTvCount4.setVisibility(View.VISIBLE);
      mTvCount4.setText(String.valueOf(mList4.getAdapter().getItemCount()));
    }
    else {
      mTvCount4.setVisibility(View.GONE);
    }

    // Section 5 queries status 7 and opens rows the same way.
    mList5.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(),"LE",7) , new CRMOvourageFormAdapter.IOnItemClicklistener() {
      @Override
      public void onItemClick(Form form) {
        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form,"LE"), R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out, com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
      }
    }));
    // This is the last badge update, so after loadData all five badges match the current query
    // results.
    if (mList5.getAdapter() != null && mList5.getAdapter().getItemCount() > 0) {
      mTvCount5.setVisibility(View.VISIBLE);
      mTvCount5.setText(String.valueOf(mList5.getAdapter().getItemCount()));
    }
    else {
      mTvCount5.setVisibility(View.GONE);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflates only on the first call. Later calls return the cached view, so views found in
    // initComponents stay the ones on screen.
    if (mView == null) {
      mView = inflater.inflate(com.brirelor.R.layout.fragment_crm_ovourage_intervention, container, false);
    }
    return mView;
  }


  @Override
  protected void addListener() {
    // The header layouts, not the lists, take the clicks, so tapping a row never collapses its own
    // section.
    mView.findViewById(R.id.layout_list1).setOnClickListener(this);
    mView.findViewById(R.id.layout_list2).setOnClickListener(this);
    mView.findViewById(R.id.layout_list3).setOnClickListener(this);
    mView.findViewById(R.id.layout_list4).setOnClickListener(this);
    mView.findViewById(R.id.layout_list5).setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // Each case flips the header's selected flag and derives the list's visibility from it. A
    // header that starts unselected shows its list on the first tap (false→true, VISIBLE) and
    // hides it on the second (true→false, GONE).
    switch (view.getId()) {
      case R.id.layout_list1:
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
          mList1.setVisibility(View.VISIBLE);
        }
        else {
          mList1.setVisibility(View.GONE);
        }
        break;

      case R.id.layout_list2:
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
          mList2.setVisibility(View.VISIBLE);
        }
        else {
          mList2.setVisibility(View.GONE);
        }
        break;

      case R.id.layout_list3:
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
          mList3.setVisibility(View.VISIBLE);
        }
        else {
          mList3.setVisibility(View.GONE);
        }
        break;

      case R.id.layout_list4:
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
          mList4.setVisibility(View.VISIBLE);
        }
        else {
          mList4.setVisibility(View.GONE);
        }
        break;
      case R.id.layout_list5:
        // Same toggle for section 5. Ids outside the five headers match no case and do nothing.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
          mList5.setVisibility(View.VISIBLE);
        }
        else {
          mList5.setVisibility(View.GONE);
        }
        break;
    }
  }

}
