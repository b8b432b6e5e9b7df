/*
 * Shows the saved forms of one Ovourage in five collapsible lists, each with a count badge.
 * onCreateView inflates the layout once and keeps it in mView. initComponents finds the views,
 * sets the headings and gives each list its own layout manager, and it must run before loadData,
 * which uses those fields. loadData fills each list from FormSaveTableAdapter by the Ovourage id,
 * the type "MA" and one status, and a tapped row opens FormFragment for that form. Tapping a
 * header toggles its list.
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

public class MainternanceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The root inflated by the first onCreateView call; later calls return it again, and
     * initComponents, addListener and onClick all look up views through it.
     */
    View mView;

    /**
     * mData is set only here, not through fragment arguments, so a fragment built any other way
     * has no mData and loadData leaves the lists empty.
     */
    public static MainternanceFragment newInstance(Ovourage data) {
        MainternanceFragment f = new MainternanceFragment();
        f.mData = data;
        return f;
    }

    /**
     * Supplies the id for every query in loadData; while it is null, loadData returns before
     * building any adapter.
     */
    Ovourage mData;
    /**
     * List n, badge mTvCountn, heading tv_listn and header layout_listn belong together for each n
     * from 1 to 5.
     */
    RecyclerView mList1, mList2, mList3, mList4, mList5;
    TextView mTvCount1, mTvCount2, mTvCount3, mTvCount4, mTvCount5;
    EditText mEdtSearch;

    /**
     * Calls getView() and reads mView, so it depends on onCreateView having already returned the
     * layout.
     */
    @Override
    protected void initComponents() {
        mEdtSearch = (EditText) getView().findViewById(R.id.edt_search);
        // The search box is hidden here, and its watcher callbacks have empty bodies, so typing
        // changes no list.
        mEdtSearch.setVisibility(View.GONE);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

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

        mTvCount1 = (TextView) mView.findViewById(R.id.tv_list1_count);
        mTvCount2 = (TextView) mView.findViewById(R.id.tv_list2_count);
        mTvCount3 = (TextView) mView.findViewById(R.id.tv_list3_count);
        mTvCount4 = (TextView) mView.findViewById(R.id.tv_list4_count);
        mTvCount5 = (TextView) mView.findViewById(R.id.tv_list5_count);

        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenance_form_not_send", "Form not send").getValue());
        ((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenance_form_to_trait", "Form to trait").getValue());
        ((TextView) mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenance_form_to_trait_notsend", "Form to  trait not send").getValue());
        ((TextView) mView.findViewById(R.id.tv_list4)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenance_form_to_validate", "Form to validate").getValue());
        ((TextView) mView.findViewById(R.id.tv_list5)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenance_traitment_to validate", "Traitment  to validate").getValue());

        // Each RecyclerView gets its own LinearLayoutManager because one manager cannot be
        // attached to two RecyclerViews at once. Auto-measure lets a list size itself to its rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(mLayoutManager);

        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        mLayoutManager1.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(mLayoutManager1);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(mLayoutManager2);

        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        mLayoutManager3.setAutoMeasureEnabled(true);
        mList4.setLayoutManager(mLayoutManager3);

        LinearLayoutManager mLayoutManager4 = new LinearLayoutManager(getActivity());
        mLayoutManager4.setAutoMeasureEnabled(true);
        mList5.setLayoutManager(mLayoutManager4);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Running this again builds new adapters from a fresh table read, so the lists and badges
     * reflect the current saved forms. It needs the list and badge fields that initComponents
     * sets.
     */
    @Override
    public void loadData() {
        if (mData == null) {
            return;
        }

        // The query uses status 1. A tap casts the host to CRMMainActivity, so the fragment must
        // be hosted there. It pushes FormFragment with the Ovourage, the tapped form and "MA" into
        // frame_main, using slide animations for enter and pop.
        mList1.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "MA", 1), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, dt, "MA"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));

        // The badge is shown only when the list has at least one row, for example a query that
        // returns 3 forms shows "3". A null adapter or zero rows hides it entirely instead of
        // showing "0".
        if (mList1.getAdapter() == null || mList1.getAdapter().getItemCount() <= 0)
            mTvCount1.setVisibility(View.GONE);
        else {
            mTvCount1.setVisibility(View.VISIBLE);
            mTvCount1.setText(String.valueOf(mList1.getAdapter().getItemCount()));
        }


        // This repeats the list1 pattern. Lists 1 to 5 use statuses 1, 4, 5, 3 and 7 in that
        // order, so the order of these blocks, not the status numbers, decides which heading each
        // result set appears under.
        mList2.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "MA", 4), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, dt, "MA"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));

        if (mList2.getAdapter() == null || mList2.getAdapter().getItemCount() <= 0)
            mTvCount2.setVisibility(View.GONE);
        else {
            mTvCount2.setVisibility(View.VISIBLE);
            mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
        }

        mList3.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "MA", 5), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, dt, "MA"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));

        if (mList3.getAdapter() == null || mList3.getAdapter().getItemCount() <= 0)
            mTvCount3.setVisibility(View.GONE);
        else {
            mTvCount3.setVisibility(View.VISIBLE);
            mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
        }

        mList4.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "MA", 3), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, dt, "MA"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));

        if (mList4.getAdapter() == null || mList4.getAdapter().getItemCount() <= 0)
            mTvCount4.setVisibility(View.GONE);
        else {
            mTvCount4.setVisibility(View.VISIBLE);
            mTvCount4.setText(String.valueOf(mList4.getAdapter().getItemCount()));
        }

        // The last list queries status 7, and its taps open FormFragment with the same arguments
        // as the other lists.
        mList5.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "MA", 7), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData, dt, "MA"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));

        if (mList5.getAdapter() == null || mList5.getAdapter().getItemCount() <= 0)
            mTvCount5.setVisibility(View.GONE);
        else {
            mTvCount5.setVisibility(View.VISIBLE);
            mTvCount5.setText(String.valueOf(mList5.getAdapter().getItemCount()));
        }
    }

    /**
     * Because the first inflated layout is reused, a recreated view keeps the selection state of
     * the headers and the visibility of the lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_intervention, container, false);
        }
        return mView;
    }

    /**
     * Only the five header layouts get the click listener; rows are handled by each adapter's own
     * listener.
     */
    @Override
    protected void addListener() {
        mView.findViewById(R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(R.id.layout_list3).setOnClickListener(this);
        mView.findViewById(R.id.layout_list4).setOnClickListener(this);
        mView.findViewById(R.id.layout_list5).setOnClickListener(this);
    }

    /**
     * Each header flips its selected state, then shows its list if it is now selected and hides it
     * otherwise. A header that starts unselected shows its list on the first tap and hides it on
     * the second. Any other view id matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_list1:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) mList1.setVisibility(View.VISIBLE);
                else mList1.setVisibility(View.GONE);
                break;

            case R.id.layout_list2:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) mList2.setVisibility(View.VISIBLE);
                else mList2.setVisibility(View.GONE);
                break;

            case R.id.layout_list3:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) mList3.setVisibility(View.VISIBLE);
                else mList3.setVisibility(View.GONE);
                break;

            case R.id.layout_list4:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) mList4.setVisibility(View.VISIBLE);
                else mList4.setVisibility(View.GONE);
                break;

            case R.id.layout_list5:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) mList5.setVisibility(View.VISIBLE);
                else mList5.setVisibility(View.GONE);
                break;
        }
    }
}
