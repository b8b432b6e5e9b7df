/*
 * Shows the team members linked to one Ovourage in three collapsible lists, one per team type:
 * internal, client and supplier. onCreateView inflates the layout and caches it in mView.
 * initComponents finds the lists and sets translated titles. loadData fills each list from
 * TeamTableAdapter using the Ovourage id and a type code. Tapping a header flips its selected
 * state and shows or hides the matching list.
 */
package com.brirelor.fragments.crm.ovourage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.adapters.crm.CRMOvourageTeamAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

public class ContactFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only by newInstance and not stored in the fragment arguments, so an instance rebuilt
     * through the empty constructor starts with null here.
     */
    Ovourage mData;
    RecyclerView mList1,mList2,mList3;
    TextView mTvCount1,mTvCount2,mTvCount3;
    /**
     * Layout inflated once in onCreateView and reused on later calls.
     */
    View mView;


    public ContactFragment() {
        // Required empty public constructor
    }

    /**
     * Hands the Ovourage straight to the new instance; loadData reads its id.
     */
    public static ContactFragment newInstance(Ovourage pOvourage) {
        ContactFragment fragment = new ContactFragment();
        fragment.mData = pOvourage;
        return fragment;
    }


    @Override
    protected void initComponents() {

        // These lookups use mView, so onCreateView must have run before this method.
        mList1 = mView.findViewById(R.id.list1);
        mList2 = mView.findViewById(R.id.list2);
        mList3 = mView.findViewById(R.id.list3);

        mTvCount1 = mView.findViewById(R.id.tv_list1_count);
        mTvCount2 = mView.findViewById(R.id.tv_list2_count);
        mTvCount3 = mView.findViewById(R.id.tv_list3_count);

        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_internal_team", "Internal team").getValue());
        ((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_client_team", "Client team").getValue());
        ((TextView) mView.findViewById(R.id.tv_list3)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_fournisseur_team", "Supplier team").getValue());
        ((TextView) mView.findViewById(R.id.tv_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ouv_tab_contact", "Contact").getValue());


        // Each list needs its own layout manager, because a RecyclerView refuses one that is
        // already attached to another. Auto-measure lets each list size itself from its items.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(manager);

        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(manager2);

        LinearLayoutManager manager3 = new LinearLayoutManager(getActivity());
        manager3.setAutoMeasureEnabled(true);
        mList3.setLayoutManager(manager3);

        // Hides the picture area of the shared layout; getView() returns the cached mView here.
        getView().findViewById(R.id.layout_picture).setVisibility(View.GONE);
    }




    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void loadData() {
        // Requires mData to be set before this runs, because mData.getId() is read for each list.
        // The type codes "INT", "EXT" and "FOU" feed the lists titled internal, client and
        // supplier team.
        mList1.setAdapter(new CRMOvourageTeamAdapter(getActivity(), TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(mData.getId(), "INT")));

        mList2.setAdapter(new CRMOvourageTeamAdapter(getActivity(), TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(mData.getId(), "EXT")));

        mList3.setAdapter(new CRMOvourageTeamAdapter(getActivity(), TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(mData.getId(), "FOU")));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only on the first call; later calls return the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_contact, container, false);
        }
        return mView;
    }


    @Override
    protected void addListener() {
        // All three headers send their clicks to onClick, which tells them apart by view id.
        mView.findViewById(R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(R.id.layout_list2).setOnClickListener(this);
        mView.findViewById(R.id.layout_list3).setOnClickListener(this);
    }


    @Override
    public void onClick(View pView) {
        // A tap flips the header's selected state and the list follows it: selected shows the
        // list, unselected hides it with GONE. Any other id changes nothing.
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
        }
    }

}
