/*
 * Shows the planned maintenance forms of one Ovourage in three collapsible lists, each with a
 * count badge. Lists 1 and 2 come from PlanifyFormTableAdapter by the Ovourage id and a status,
 * and list 3 holds the forms for that id that the query returns as sent today. A tapped row opens
 * PlanifyFormFragment for that form. onCreateView, then initComponents, then loadData must run in
 * that order, because each step uses fields the previous one set.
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

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageMyMaintenanceFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.PlanifyFormTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.TranslationsDataHelper;

public class MyMaintenanceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The layout inflated on the first onCreateView call; later calls return this same view.
     */
    View mView;

    /**
     * Stores the Ovourage directly in the field rather than in fragment arguments, so only
     * instances built through this method have it.
     */
    public static MyMaintenanceFragment newInstance(Ovourage dt) {
        MyMaintenanceFragment f = new MyMaintenanceFragment();
        f.mData = dt;
        return f;
    }

    EditText mEdtSearch;
    Ovourage mData;
    RecyclerView mList1, mList2, mList3;
    TextView mTvCount1, mTvCount2, mTvForm1Count, mTvForm2Count, mTvForm3Count, mTvCount3;

    /**
     * Inflates only while mView is null, so a recreated view keeps the header selection state and
     * list visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_my_maintenace, container, false);
        }

        return mView;
    }

    @Override
    protected void initComponents() {

        mEdtSearch = (EditText) getView().findViewById(R.id.edt_search);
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

        mTvCount1 = (TextView) mView.findViewById(R.id.tv_list1_count);
        mTvCount2 = (TextView) mView.findViewById(R.id.tv_list2_count);
        mTvCount3 = (TextView) mView.findViewById(R.id.tv_list3_count);

        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenancetodo", "Form to do").getValue());
        ((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenancenotsend", "Form not send").getValue());
        ((TextView) mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_maintenancetoday", "Form sent today").getValue());

        // Each list needs its own LinearLayoutManager because one manager cannot serve two
        // RecyclerViews. Auto-measure sizes each list to its rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(mLayoutManager);


        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        mLayoutManager1.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(mLayoutManager1);

        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(mLayoutManager2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * mData must be non-null here, since its id feeds every query. Each call builds new adapters,
     * so the lists and badges follow the current table content.
     */
    @Override
    public void loadData() {

        // Status 0 fills list1 and status 1 fills list2. A tap casts the host to CRMMainActivity
        // and pushes PlanifyFormFragment into frame_main with slide animations.
        mList1.setAdapter(new CRMOvourageMyMaintenanceFormAdapter(getActivity(), PlanifyFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByAndStatus(mData.getId(), 0), new CRMOvourageMyMaintenanceFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(PlanifyFormFragment.newInstance(mData, dt), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));
        if (mList1.getAdapter() == null || mList1.getAdapter().getItemCount() <= 0)
            mTvCount1.setVisibility(View.GONE);
        else {
            mTvCount1.setVisibility(View.VISIBLE);
            mTvCount1.setText(String.valueOf(mList1.getAdapter().getItemCount()));
        }


        mList2.setAdapter(new CRMOvourageMyMaintenanceFormAdapter(getActivity(), PlanifyFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByAndStatus(mData.getId(), 1), new CRMOvourageMyMaintenanceFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(PlanifyFormFragment.newInstance(mData, dt), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));

        if (mList2.getAdapter() == null || mList2.getAdapter().getItemCount() <= 0) {
            mTvCount2.setVisibility(View.GONE);
        } else {
            mTvCount2.setVisibility(View.VISIBLE);
            mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
        }


        // This runs before list3 gets its new adapter, so it reads the adapter from an earlier
        // load, or none on the first load, which hides the badge. The check after setAdapter below
        // decides the final badge state.
        if (mList3.getAdapter() == null || mList3.getAdapter().getItemCount() <= 0) {
            mTvCount3.setVisibility(View.GONE);
        } else {
            mTvCount3.setVisibility(View.VISIBLE);
            mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
        }



        // Takes the forms for this Ovourage from getTodaySentForm instead of a status filter. Taps
        // on these rows open PlanifyFormFragment in the same way as the other two lists.
        mList3.setAdapter(new CRMOvourageMyMaintenanceFormAdapter(getActivity(), PlanifyFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTodaySentForm(mData.getId()), new CRMOvourageMyMaintenanceFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form dt) {
                ((CRMMainActivity) getActivity()).addFragment(PlanifyFormFragment.newInstance(mData, dt), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }));


        // Shows the count only when there is at least one row, for example "2" for two forms. Zero
        // rows or a null adapter hides the badge.
        if (mList3.getAdapter() == null || mList3.getAdapter().getItemCount() <= 0) {
            mTvCount3.setVisibility(View.GONE);
        } else {
            mTvCount3.setVisibility(View.VISIBLE);
            mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
        }
    }

    /**
     * Only the three header layouts get the listener; taps on rows go through each adapter's own
     * listener.
     */
    @Override
    protected void addListener() {
        mView.findViewById(R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(R.id.layout_list3).setOnClickListener(this);


    }

    /**
     * Flips the tapped header's selected state and shows its list when it is now selected, hiding
     * it otherwise. Two taps on one header restore the state it started in.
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
        }
    }
}
