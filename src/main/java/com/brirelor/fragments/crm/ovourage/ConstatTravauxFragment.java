/*
 * Shows the forms saved for one Ovourage under type "CO" in five collapsible lists, one per form
 * status, each with a count badge and a click that opens the form. onCreateView inflates the
 * layout once and keeps it in mView. initComponents and addListener look views up in mView, so
 * they need onCreateView to have run first, and loadData needs the lists and count labels that
 * initComponents finds. loadData queries FormSaveTableAdapter once per list and installs a new
 * adapter each time, so calling it again refreshes every list and badge. onClick opens or closes a
 * list by flipping the selected state of its header.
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
 * Each of the five lists is paired with its count label, its header layout and its title, all
 * matched by the same index.
 */
public class ConstatTravauxFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Ovourage whose id scopes every query in loadData; each click listener also passes it on to
     * FormFragment.
     */
    Ovourage mData;
    EditText mEdtSearch;
    RecyclerView mList1,mList2,mList3,mList4,mList5;
    TextView mTvCount1,mTvCount2,mTvCount3,mTvCount4,mTvCount5;

    /**
     * Layout inflated on the first onCreateView call and returned again on later calls, so the
     * views found in initComponents stay in the tree that is shown.
     */
    View mView;

    public ConstatTravauxFragment() {
        // Required empty public constructor
    }

    /**
     * mData is set on the instance directly, not through a Bundle, so a fragment rebuilt by the
     * system through the empty constructor has a null mData and loadData then leaves the lists
     * empty.
     */
    public static ConstatTravauxFragment newInstance(Ovourage pOvourage) {
        ConstatTravauxFragment fragment = new ConstatTravauxFragment();
        fragment.mData = pOvourage;
        return fragment;
    }

    @Override
    protected void initComponents() {
        // getView() returns the view that onCreateView returned, which is mView here; the search
        // box is hidden on this screen.
        mEdtSearch = getView().findViewById(R.id.edt_search);
        mEdtSearch.setVisibility(View.GONE);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}

        });

        mList1 = mView.findViewById(R.id.list1);
        mList2 = mView.findViewById(R.id.list2);
        mList3 = mView.findViewById(R.id.list3);
        mList4 = mView.findViewById(R.id.list4);
        mList5 = mView.findViewById(R.id.list5);

        mTvCount1 = mView.findViewById(R.id.tv_list1_count);
        mTvCount2 = mView.findViewById(R.id.tv_list2_count);
        mTvCount3 = mView.findViewById(R.id.tv_list3_count);
        mTvCount4 = mView.findViewById(R.id.tv_list4_count);
        mTvCount5 = mView.findViewById(R.id.tv_list5_count);

        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_contacttrav_form_not_send", "Form not send").getValue());
        ((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_contacttrav_form_to_trait", "Form to trait").getValue());
        ((TextView) mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_contacttrav_form_to_trait_notsend", "Form to  trait not send").getValue());
        ((TextView) mView.findViewById(R.id.tv_list4)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_contacttrav_form_to_validate", "Form to validate").getValue());
        ((TextView) mView.findViewById(R.id.tv_list5)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_contacttrav_traitment_to_validate", "Traitment  to validate").getValue());

        // Each list gets its own LinearLayoutManager because a RecyclerView refuses a layout
        // manager that is already attached to another one. Auto-measure lets each list take its
        // height from its items.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(manager);

        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(manager2);

        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity());
        manager3.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(manager3);

        LinearLayoutManager manager4 = new LinearLayoutManager(getActivity());
        manager4.setAutoMeasureEnabled(true);
        mList4.setLayoutManager(manager4);

        LinearLayoutManager manager5 = new LinearLayoutManager(getActivity());
        manager5.setAutoMeasureEnabled(true);
        mList5.setLayoutManager(manager5);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void loadData() {
        // Without an Ovourage there is no id to query, so the lists keep the adapter they already
        // had, which is none on the first load.
        if (mData == null) {
            return;
        }
        // Form status codes: 1 not sent, 4 to treat, 5 to treat not sent, 3 to validate, 7 treatment to validate
        mList1.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "CO", 1), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form pForm) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData,pForm,"CO"), R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out) ;
            }
        }));

        // The badge shows the item count only when it is above zero. For example, 3 forms show
        // "3", while no forms set the badge to GONE so it takes no space.
        if (mList1.getAdapter() != null && mList1.getAdapter().getItemCount() > 0)
        {
            mTvCount1.setVisibility(View.VISIBLE);
            mTvCount1.setText(String.valueOf(mList1.getAdapter().getItemCount()));
        }
        else
            mTvCount1.setVisibility(View.GONE);


        // Second list, built the same way with status 4; a click opens the form with the same "CO"
        // type.
        mList2.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "CO", 4), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form pForm) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData,pForm,"CO"), R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out) ;
            }
        }));

        if (mList2.getAdapter() != null && mList2.getAdapter().getItemCount() > 0)
        {
            mTvCount2.setVisibility(View.VISIBLE);
            mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
        }
        else
            mTvCount2.setVisibility(View.GONE);



        // Third list, with status 5 and the same click and badge handling.
        mList3.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "CO", 5), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form pForm) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData,pForm,"CO"), R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out) ;
            }
        }));

        if (mList3.getAdapter() != null && mList3.getAdapter().getItemCount() > 0)
        {
            mTvCount3.setVisibility(View.VISIBLE);
            mTvCount3.setText(String.valueOf(mList3.getAdapter().getItemCount()));
        }
        else
            mTvCount3.setVisibility(View.GONE);


        // The fourth list uses status 3, so the order of the lists does not follow the numeric
        // order of the status codes.
        mList4.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "CO", 3), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form pForm) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData,pForm,"CO"), R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out) ;
            }
        }));

        if (mList4.getAdapter() != null && mList4.getAdapter().getItemCount() > 0)
        {
            mTvCount4.setVisibility(View.VISIBLE);
            mTvCount4.setText(String.valueOf(mList4.getAdapter().getItemCount()));
        }
        else
            mTvCount4.setVisibility(View.GONE);


        // The fifth list uses status 7 and is the last query made for this Ovourage.
        mList5.setAdapter(new CRMOvourageFormAdapter(getActivity(), FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeAndStatus(mData.getId(), "CO", 7), new CRMOvourageFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form pForm) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(mData,pForm,"CO"), R.id.frame_main, R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out) ;
            }
        }));

        if (mList5.getAdapter() != null && mList5.getAdapter().getItemCount() > 0)
        {
            mTvCount5.setVisibility(View.VISIBLE);
            mTvCount5.setText(String.valueOf(mList5.getAdapter().getItemCount()));
        }
        else
            mTvCount5.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only when none is cached. Later calls return the same view, so the
        // lookups and adapters set on it stay in place.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_intervention, container, false);
        }
        return mView;
    }


    @Override
    protected void addListener() {
        // All five header layouts send their clicks to onClick, which tells them apart by view id.
        mView.findViewById(R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(R.id.layout_list3).setOnClickListener(this);
        mView.findViewById(R.id.layout_list4).setOnClickListener(this);
        mView.findViewById(R.id.layout_list5).setOnClickListener(this);
    }


    @Override
    public void onClick(View pView) {
        // The header's selected state is the only record of whether its list is open. A tap flips
        // it and the list follows: an unselected header becomes selected and its list becomes
        // VISIBLE, and a second tap hides the list again with GONE. A click on any other id
        // matches no case and changes nothing.
        switch (pView.getId()) {
            case R.id.layout_list1:
                pView.setSelected(!pView.isSelected());
                if (pView.isSelected())
                    mList1.setVisibility(View.VISIBLE);
                else
                    mList1.setVisibility(View.GONE);
                break;
            case R.id.layout_list2:
                pView.setSelected(!pView.isSelected());
                if (pView.isSelected())
                    mList2.setVisibility(View.VISIBLE);
                else
                    mList2.setVisibility(View.GONE);
                break;
            case R.id.layout_list3:
                pView.setSelected(!pView.isSelected());
                if (pView.isSelected())
                    mList3.setVisibility(View.VISIBLE);
                else
                    mList3.setVisibility(View.GONE);
                break;
            case R.id.layout_list4:
                pView.setSelected(!pView.isSelected());
                if (pView.isSelected())
                    mList4.setVisibility(View.VISIBLE);
                else
                    mList4.setVisibility(View.GONE);
                break;
            case R.id.layout_list5:
                pView.setSelected(!pView.isSelected());
                if (pView.isSelected())
                    mList5.setVisibility(View.VISIBLE);
                else
                    mList5.setVisibility(View.GONE);
                break;
        }
    }

}
