/*
 * Shows three collapsible lists of saved forms, each filled from FormSaveTableAdapter.getByStatus
 * with a different status value. The lists are for the signed-in user or, when a team member is
 * passed, for that member. initComponents binds the views, sets a separate LinearLayoutManager on
 * each list, hides the first section for team members, and then calls loadData. Tapping a section
 * header toggles its list. Tapping a form opens FormFragment with the same mTeam. Each count badge
 * shows the number of rows, or is hidden when a list is empty.
 */
package com.brirelor.fragments.crm.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMFormFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

public class NotifyFragment extends BaseFragment
        implements View.OnClickListener{


    /**
     * Cached in onCreateView, so the lists and counters found in initComponents belong to a single
     * view tree.
     */
    View        mView;
    RecyclerView mList1 , mList2 , mList3;
    TextView    mTvCount1;
    TextView    mTvCount2;
    TextView    mTvCount3;
    OvourageTeam mTeam;

    public static NotifyFragment newInstance(OvourageTeam team){
        NotifyFragment fragment = new NotifyFragment();
        fragment.mTeam = team;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_profile_notify, container, false);
        }

        return mView;

    }

    @Override
    protected void initComponents() {
        mList1 = (RecyclerView) mView.findViewById(R.id.list1);
        mList2 = (RecyclerView) mView.findViewById(R.id.list2);
        mList3 = (RecyclerView) mView.findViewById(R.id.list3);
        mTvCount1 = (TextView) mView.findViewById(R.id.tv_list1_count);
        mTvCount2 = (TextView) mView.findViewById(R.id.tv_list2_count);
        mTvCount3 = (TextView) mView.findViewById(R.id.tv_list3_count);

        ((TextView)mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_inter_form_not_send", "Form not send").getValue());
        ((TextView)mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_form_not_trait", "Form not trait").getValue());
        ((TextView)mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_form_traited", "Form traited").getValue());

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // Auto-measure lets each RecyclerView size itself to its rows when its height wraps
        // content.
        llm.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(llm);

        // A new manager is created for each list because a LayoutManager can be attached to only
        // one RecyclerView at a time.
        llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(llm);

        llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(llm);


        // For a team member, the first section's header and list are both hidden. They are still
        // filled in loadData.
        if(mTeam != null){
            mView.findViewById(R.id.layout_list1).setVisibility(View.GONE);
            mList1.setVisibility(View.GONE);
        }

        loadData();
    }

    @Override
    public void onResume() {
        // Nothing is reloaded here, so the lists keep the rows read when initComponents last ran.
        super.onResume();

    }

    @Override
    public void loadData() {
        // mList1 is set only in initComponents, so this guard skips loading until the views are
        // bound.
        if(mList1 != null) {
            // Arguments are: 0 or the team's ovourage id, then the user id, then status 1.
            // Long.parseLong throws NumberFormatException if the stored CRM user id is not
            // numeric.
            mList1.setAdapter(new CRMFormFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(mTeam == null? 0 : mTeam.getOvourageId(), mTeam == null? Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()) : mTeam.getId(), 1, true), new CRMFormFormAdapter.IOnItemClicklistener(){
                @Override
                public void onItemClick(Form form) {
                    ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(form, mTeam, true), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            }));

            // Example: 3 rows shows "3". With 0 rows the badge is hidden instead of showing "0".
            if (mList1.getAdapter() != null && mList1.getAdapter().getItemCount() > 0) {
                mTvCount1.setVisibility(View.VISIBLE);
                mTvCount1.setText(String.valueOf(mList1.getAdapter().getItemCount()));
            }else
                mTvCount1.setVisibility(View.GONE);

            // Unlike lists 1 and 3, the first argument here is always 0. The status is 3 for the
            // signed-in user and 4 for a team member.
            mList2.setAdapter(new CRMFormFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(0, mTeam == null? Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()) : mTeam.getId(), mTeam == null? 3 : 4, true), new CRMFormFormAdapter.IOnItemClicklistener(){
                @Override
                public void onItemClick(Form form) {
                    // For the signed-in user, the clicked Form's status is changed to 7 before
                    // FormFragment opens. 7 is the status that list 3 queries.
                    if(mTeam == null)
                        form.setStatus(7);
                    ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(form, mTeam, true), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            }));

            if (mList2.getAdapter() != null && mList2.getAdapter().getItemCount() > 0) {
                mTvCount2.setVisibility(View.VISIBLE);
                mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
            }else
                mTvCount2.setVisibility(View.GONE);

            // For the signed-in user the first filter value is 0 and the stored user id is passed,
            // as in the other two lists.
            mList3.setAdapter(new CRMFormFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(mTeam == null? 0 : mTeam.getOvourageId(), mTeam == null? Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()) : mTeam.getId(), 7, true), new CRMFormFormAdapter.IOnItemClicklistener(){
                @Override
                public void onItemClick(Form form) {
                    ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(form, mTeam, true), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
            }));

            if (mList3.getAdapter() != null && mList3.getAdapter().getItemCount() > 0) {
                mTvCount3.setVisibility(View.VISIBLE);
                mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
            }else
                mTvCount3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        // Each header toggles its own list in onClick.
        mView.findViewById(R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(R.id.layout_list3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_list1:
                // Selection flips on every tap, and the list visibility follows it. Example: the
                // first tap selects the header and shows the list, and the second tap hides it
                // again.
                v.setSelected(!v.isSelected());
                if(v.isSelected()){
                    mList1.setVisibility(View.VISIBLE);
                }else{
                    mList1.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_list2:
                v.setSelected(!v.isSelected());
                if(v.isSelected()){
                    mList2.setVisibility(View.VISIBLE);
                }else{
                    mList2.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_list3:
                v.setSelected(!v.isSelected());
                if(v.isSelected()){
                    mList3.setVisibility(View.VISIBLE);
                }else{
                    mList3.setVisibility(View.GONE);
                }
                break;
        }
    }
}
