/*
 * Shows saved forms of type "SE" for one Ovourage record in five lists that can be folded open,
 * with a count badge beside each list. The record is handed to newInstance, which stores it both
 * in the field and in the arguments. onCreateView inflates mView, and initComponents and
 * addListener look views up through it, so they need it first. loadData uses the lists and badges
 * that initComponents binds, so it must run after initComponents. loadData then fills each list
 * from FormSaveTableAdapter by record id, type and a status number; tapping a row opens
 * FormFragment, and tapping a header shows or hides its list.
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

public class SecurityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The inflated layout, created once in onCreateView and then handed back on each later call,
     * so every view field bound from it stays tied to the same hierarchy.
     */
    View mView;
    EditText mEdtSearch;
    RecyclerView mList1;
    RecyclerView mList2;
    RecyclerView mList3;
    RecyclerView mList4;
    RecyclerView mList5;

    TextView mTvCount1;
    TextView mTvCount2;
    TextView mTvCount3;
    TextView mTvCount4;
    TextView mTvCount5;

    /**
     * The record whose id filters all five form queries; while it is null, loadData leaves the
     * lists untouched.
     */
    Ovourage mData;


    /**
     * mData is set as a field and also put in the arguments, from which a fragment the system
     * recreates from saved state gets it back.
     */
    public static SecurityFragment newInstance(Ovourage data) {
        SecurityFragment f = new SecurityFragment();

        f.mData = data;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", data);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void initComponents() {
        // The field is null when the fragment was built by the no-argument constructor instead of
        // newInstance, as on recreation from saved state; the record is then read back from the
        // "OVOURAGE" argument.
        if (mData == null) {
            mData = (Ovourage) getArguments().getSerializable("OVOURAGE");
        }
        mEdtSearch = getView().findViewById(R.id.edt_search);
        // The search box in the shared layout is hidden on this screen.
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

        // Lists and badges are looked up in mView, so onCreateView must already have run.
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


        TextView tvTitle1 = (TextView) mView.findViewById(R.id.tv_list1);
        // Each header title comes from the translation helper, looked up by a key, with English
        // text passed as the second argument.
        tvTitle1.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_security_form_not_send", "Form not send").getValue());

        TextView tvTitle2 = (TextView) mView.findViewById(R.id.tv_list2);
        tvTitle2.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_security_form_to_trait", "Form to trait").getValue());

        TextView tvTitle3 = (TextView) mView.findViewById(R.id.tv_list3);
        tvTitle3.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_security_form_to_trait_notsend", "Form to  trait not send").getValue());

        TextView tvTitle4 = (TextView) mView.findViewById(R.id.tv_list4);
        tvTitle4.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_security_form_to_validate", "Form to validate").getValue());

        TextView tvTitle5 = (TextView) mView.findViewById(R.id.tv_list5);
        tvTitle5.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_security_traitment_to validate", "Traitment  to validate").getValue());

        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        // Auto-measure lets the list size itself to its rows when the layout gives it wrap_content
        // height, instead of needing a fixed height.
        mLayoutManager1.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(mLayoutManager1);

        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        mLayoutManager2.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(mLayoutManager2);

        RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        mLayoutManager3.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(mLayoutManager3);

        RecyclerView.LayoutManager mLayoutManager4 = new LinearLayoutManager(getActivity());
        mLayoutManager4.setAutoMeasureEnabled(true);
        mList4.setLayoutManager(mLayoutManager4);

        RecyclerView.LayoutManager mLayoutManager5 = new LinearLayoutManager(getActivity());
        mLayoutManager5.setAutoMeasureEnabled(true);
        mList5.setLayoutManager(mLayoutManager5);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void loadData() {
        // With no record there is no id to query by, so the method returns before any adapter is
        // built, and the badges keep their previous state.
        if (mData == null) {
            return;
        }
        // List 1 holds forms with status 1. The five blocks differ only in status and target
        // views: list 1 uses 1, list 2 uses 4, list 3 uses 5, list 4 uses 3 and list 5 uses 7. The
        // statuses are not in ascending order, so a changed or new list must name its status
        // explicitly. The database adapter is fetched through the application instance rather than
        // the activity.
        CRMOvourageFormAdapter adapter1 = new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "SE", 1),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form f) {
                        ((CRMMainActivity) getActivity()).addFragment(com.brirelor.fragments.crm.ovourage.FormFragment.newInstance(mData, f, "SE"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                });
        mList1.setAdapter(adapter1);

        // The badge shows the row count only when there is at least one row. For example, three
        // forms with status 1 show "3"; zero forms hide the badge rather than showing "0".
        if (mList1.getAdapter() != null && mList1.getAdapter().getItemCount() > 0) {
            mTvCount1.setVisibility(View.VISIBLE);
            mTvCount1.setText(String.valueOf(mList1.getAdapter().getItemCount()));
        } else {
            mTvCount1.setVisibility(View.GONE);
        }


        // List 2 holds status 4 forms; its badge follows the same non-zero rule as list 1.
        CRMOvourageFormAdapter adapter2 = new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "SE", 4),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form f) {
                        ((CRMMainActivity) getActivity()).addFragment(com.brirelor.fragments.crm.ovourage.FormFragment.newInstance(mData, f, "SE"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                });
        mList2.setAdapter(adapter2);

        if (mList2.getAdapter() != null && mList2.getAdapter().getItemCount() > 0) {
            mTvCount2.setVisibility(View.VISIBLE);
            mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
        } else {
            mTvCount2.setVisibility(View.GONE);
        }


        // List 3 holds status 5 forms.
        CRMOvourageFormAdapter adapter3 = new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "SE", 5),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form f) {
                        ((CRMMainActivity) getActivity()).addFragment(com.brirelor.fragments.crm.ovourage.FormFragment.newInstance(mData, f, "SE"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                });
        mList3.setAdapter(adapter3);

        if (mList3.getAdapter() != null && mList3.getAdapter().getItemCount() > 0) {
            mTvCount3.setVisibility(View.VISIBLE);
            mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
        } else {
            mTvCount3.setVisibility(View.GONE);
        }


        // List 4 holds status 3 forms.
        CRMOvourageFormAdapter adapter4 = new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "SE", 3),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form f) {
                        ((CRMMainActivity) getActivity()).addFragment(com.brirelor.fragments.crm.ovourage.FormFragment.newInstance(mData, f, "SE"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                });
        mList4.setAdapter(adapter4);

        if (mList4.getAdapter() != null && mList4.getAdapter().getItemCount() > 0) {
            mTvCount4.setVisibility(View.VISIBLE);
            mTvCount4.setText(String.valueOf(mList4.getAdapter().getItemCount()));
        } else {
            mTvCount4.setVisibility(View.GONE);
        }


        // List 5 holds status 7 forms, the last block. Each call to loadData builds fresh adapters
        // from new queries, so the counts reflect the database at the moment of the call.
        CRMOvourageFormAdapter adapter5 = new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "SE", 7),
                new CRMOvourageFormAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(Form f) {
                        ((CRMMainActivity) getActivity()).addFragment(com.brirelor.fragments.crm.ovourage.FormFragment.newInstance(mData, f, "SE"), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                });
        mList5.setAdapter(adapter5);

        if (mList5.getAdapter() != null && mList5.getAdapter().getItemCount() > 0) {
            mTvCount5.setVisibility(View.VISIBLE);
            mTvCount5.setText(String.valueOf(mList5.getAdapter().getItemCount()));
        } else {
            mTvCount5.setVisibility(View.GONE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base implementation is still called, but its result is ignored in favour of mView.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflation happens only when mView is still null. On later calls the same view is
        // returned, so the fields found in it keep pointing at live views.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_intervention, container, false);
        }

        return mView;
    }

    @Override
    protected void addListener() {
        // The header layouts, not the lists, receive clicks; the fragment itself is the listener,
        // and onClick tells them apart by id.
        mView.findViewById(R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(R.id.layout_list3).setOnClickListener(this);
        mView.findViewById(R.id.layout_list4).setOnClickListener(this);
        mView.findViewById(R.id.layout_list5).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each header's selected state serves as the open flag for its list. A header starts
        // unselected, so the first tap selects it and shows the list; a second tap clears it and
        // sets the list to GONE. Ids outside the five headers match no case and are ignored.
        switch (view.getId()) {
            case R.id.layout_list1:
                // The flag is flipped before the visibility is read, so visibility always follows
                // the new state rather than the old one.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mList1.setVisibility(View.VISIBLE);
                } else {
                    mList1.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_list2:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mList2.setVisibility(View.VISIBLE);
                } else {
                    mList2.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_list3:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mList3.setVisibility(View.VISIBLE);
                } else {
                    mList3.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_list4:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mList4.setVisibility(View.VISIBLE);
                } else {
                    mList4.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_list5:
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    mList5.setVisibility(View.VISIBLE);
                } else {
                    mList5.setVisibility(View.GONE);
                }
                break;
        }
    }
}
