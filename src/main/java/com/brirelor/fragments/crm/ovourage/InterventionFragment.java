/*
 * Shows the saved forms of type "IN" for one Ovourage, split into five collapsible lists, each
 * read from FormSaveTableAdapter with its own status value (1, 4, 5, 3 and 7). onCreateView
 * inflates the layout once and keeps it, initComponents finds the views and gives each list a
 * layout manager, and loadData then builds one adapter per list and a count badge beside each
 * header. Tapping a header toggles its list; tapping a form opens FormFragment for that Ovourage,
 * form and type "IN" in the main frame. The search field is hidden and its watcher does nothing.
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

public class InterventionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One list per status group; each is paired by number with a count badge and a header layout.
     */
    RecyclerView mList1, mList2, mList3, mList4, mList5;
    /**
     * The Ovourage whose forms are listed; only set through newInstance, and loadData does nothing
     * while it is null.
     */
    Ovourage mData;
    TextView mTvCount1, mTvCount2, mTvCount3, mTvCount4, mTvCount5;
    /**
     * Cached root view, inflated on the first onCreateView and returned unchanged afterwards, so
     * the lists and header selection keep their state when the view is requested again.
     */
    View mView;
    EditText mEdtSearch;
    /**
     * The Ovourage is held in a field, not in arguments, so it is lost if the fragment is
     * re-created by the system. loadData then leaves the lists empty.
     */
    public static InterventionFragment newInstance(Ovourage data) {
        InterventionFragment fragment = new InterventionFragment();
        fragment.mData = data;
        return fragment;
    }

    /**
     * Looks views up in mView, which onCreateView must have set first; the search field uses
     * getView(), which returns the same root.
     */
    @Override
    protected void initComponents() {
        mEdtSearch = (EditText) getView().findViewById(R.id.edt_search);
        // Hidden and with an empty watcher, so typing in it filters nothing.
        mEdtSearch.setVisibility(View.GONE);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mList1 = (RecyclerView) mView.findViewById(R.id.list1);
        mList2 = (RecyclerView) mView.findViewById(R.id.list2);
        mList3 = (RecyclerView) mView.findViewById(R.id.list3);
        mList4 = (RecyclerView) mView.findViewById(R.id.list4);
        mList5 = (RecyclerView) mView.findViewById(R.id.list5);
        mTvCount1 = (TextView) mView.findViewById(com.brirelor.R.id.tv_list1_count);
        mTvCount2 = (TextView) mView.findViewById(R.id.tv_list2_count);
        mTvCount3 = (TextView) mView.findViewById(com.brirelor.R.id.tv_list3_count);
        mTvCount4 = (TextView) mView.findViewById(com.brirelor.R.id.tv_list4_count);
        mTvCount5 = (TextView) mView.findViewById(com.brirelor.R.id.tv_list5_count);

        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_inter_form_not_send", "Form not send").getValue());
        ((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_inter_form_to_trait", "Form to trait").getValue());
        ((TextView) mView.findViewById(com.brirelor.R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_inter_form_to_trait_notsend", "Form to  trait not send").getValue());
        ((TextView) mView.findViewById(com.brirelor.R.id.tv_list4)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_inter_form_to_validate", "Form to validate").getValue());
        ((TextView) mView.findViewById(com.brirelor.R.id.tv_list5)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_inter_traitment_to_validate", "Traitment  to validate").getValue());


        // Each list gets its own layout manager, because a layout manager can serve only one
        // RecyclerView.
        RecyclerView.LayoutManager e1 = new LinearLayoutManager(getActivity());
        // Auto-measure lets each RecyclerView size itself from its content, so a list shows all of
        // its rows rather than a fixed height.
        e1.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(e1);
        RecyclerView.LayoutManager e2 = new LinearLayoutManager(getActivity());
        e2.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(e2);
        RecyclerView.LayoutManager e3 = new LinearLayoutManager(getActivity());
        e3.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(e3);
        RecyclerView.LayoutManager e4 = new LinearLayoutManager(getActivity());
        e4.setAutoMeasureEnabled(true);
        mList4.setLayoutManager(e4);
        RecyclerView.LayoutManager e5 = new LinearLayoutManager(getActivity());
        e5.setAutoMeasureEnabled(true);
        mList5.setLayoutManager(e5);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Rebuilds all five adapters from fresh queries on every call, so form changes show up the
     * next time it runs. Each list follows the same pattern: query by Ovourage id, type "IN" and
     * one status, then show or hide that list's badge.
     */
    @Override
    public void loadData() {
        // Without an Ovourage there is no id to query, so the lists keep whatever adapter they
        // had, or none.
        if (mData == null) {
            return;
        }
        // First list: forms with status 1.
        mList1.setAdapter(new CRMOvourageFormAdapter(getActivity(),
                FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "IN", 1),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form form) {
                        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form, "IN"),
                                com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out,
                                com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
                    }
                }));


        // The badge shows only for a non-empty list; for example, 3 matching forms show "3", and 0
        // forms hide the badge instead of showing "0".
        if (mList1.getAdapter() != null && mList1.getAdapter().getItemCount() > 0) {
            mTvCount1.setVisibility(View.VISIBLE);
            mTvCount1.setText(String.valueOf(mList1.getAdapter().getItemCount()));
        } else
            mTvCount1.setVisibility(View.GONE);

        // Second list: forms with status 4.
        mList2.setAdapter(new CRMOvourageFormAdapter(getActivity(),
                FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "IN", 4),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form form) {
                        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form, "IN"),
                                com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out,
                                com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
                    }
                }));

        if (mList2.getAdapter() != null && mList2.getAdapter().getItemCount() > 0) {
            mTvCount2.setVisibility(View.VISIBLE);
            mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
        } else
            mTvCount2.setVisibility(View.GONE);

        // Third list: forms with status 5.
        mList3.setAdapter(new CRMOvourageFormAdapter(getActivity(),
                FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "IN", 5),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form form) {
                        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form, "IN"),
                                com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out,
                                com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
                    }
                }));

        if (mList3.getAdapter() != null && mList3.getAdapter().getItemCount() > 0) {
            mTvCount3.setVisibility(View.VISIBLE);
            mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
        } else
            mTvCount3.setVisibility(View.GONE);

        // Fourth list: forms with status 3.
        mList4.setAdapter(new CRMOvourageFormAdapter(getActivity(),
                FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "IN", 3),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form form) {
                        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form, "IN"),
                                com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out,
                                com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
                    }
                }));

        if (mList4.getAdapter() != null && mList4.getAdapter().getItemCount() > 0) {
            mTvCount4.setVisibility(View.VISIBLE);
            mTvCount4.setText(String.valueOf(mList4.getAdapter().getItemCount()));
        } else
            mTvCount4.setVisibility(View.GONE);

        // Fifth list: forms with status 7.
        mList5.setAdapter(new CRMOvourageFormAdapter(getActivity(),
                FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "IN", 7),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form form) {
                        ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, form, "IN"),
                                com.brirelor.R.id.frame_main, com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out,
                                com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
                    }
                }));

        if (mList5.getAdapter() != null && mList5.getAdapter().getItemCount() > 0) {
            mTvCount5.setVisibility(View.VISIBLE);
            mTvCount5.setText(String.valueOf(mList5.getAdapter().getItemCount()));
        } else
            mTvCount5.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated only when no view is cached; later calls return the first view.
        if (mView == null)
            mView = inflater.inflate(com.brirelor.R.layout.fragment_crm_ovourage_intervention, container, false);

        return mView;
    }

    /**
     * Every header layout sends its clicks to onClick below, which works out the list to toggle
     * from the view id.
     */
    @Override
    protected void addListener() {
        mView.findViewById(com.brirelor.R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(com.brirelor.R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(com.brirelor.R.id.layout_list3).setOnClickListener(this);
        mView.findViewById(com.brirelor.R.id.layout_list4).setOnClickListener(this);
        mView.findViewById(com.brirelor.R.id.layout_list5).setOnClickListener(this);

    }

    /**
     * A header's selected state alone decides whether its list is visible: selected shows it,
     * unselected hides it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.brirelor.R.id.layout_list1:
                // Flipping the state first means a header that was not selected becomes selected
                // and shows its list on this same click.
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mList1.setVisibility(View.VISIBLE);
                else
                    mList1.setVisibility(View.GONE);
                break;

            case com.brirelor.R.id.layout_list2:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mList2.setVisibility(View.VISIBLE);
                else
                    mList2.setVisibility(View.GONE);
                break;
            case com.brirelor.R.id.layout_list3:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mList3.setVisibility(View.VISIBLE);
                else
                    mList3.setVisibility(View.GONE);

                break;
            case com.brirelor.R.id.layout_list4:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mList4.setVisibility(View.VISIBLE);
                else
                    mList4.setVisibility(View.GONE);

                break;
            case com.brirelor.R.id.layout_list5:
                v.setSelected(!v.isSelected());
                if (v.isSelected())
                    mList5.setVisibility(View.VISIBLE);
                else
                    mList5.setVisibility(View.GONE);

                break;
            // Any other view id leaves every list as it is.
            default:
                break;
        }
    }
}
