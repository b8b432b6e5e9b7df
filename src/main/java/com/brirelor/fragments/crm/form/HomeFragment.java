/*
 * Lists forms in two collapsible sections. The first holds forms available to fill; the second
 * holds locally saved forms with status 1, with their count shown as a badge. Tapping an item in
 * either list pushes a FormFragment for that form with slide animations. When built with a form,
 * only that form appears in the first list; otherwise loadData reads all forms from
 * CRMFormTableAdapter. The inflated view is cached in mView and reused on later onCreateView
 * calls, and each section header toggles its own list's visibility.
 */
package com.brirelor.fragments.crm.form;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMFormFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and then reused. Every view lookup goes through it instead of getView().
     */
    View mView;
    /**
     * Source of the first list. Null means all forms are loaded on the next loadData; a
     * one-element list means only that form is shown.
     */
    List<Form> mForms;
    RecyclerView mList1, mList2;
    TextView mTvCount1, mTvCount2;
    /**
     * Navigation title override. When it is null, the translated crm_crmform title is used
     * instead.
     */
    String title;

    /**
     * A null form leaves mForms null, so the fragment falls back to every stored form.
     */
    public static HomeFragment newInstance(Form form) {
        HomeFragment fragment = new HomeFragment();
        if (form != null) {
            fragment.mForms = new ArrayList<>();
            fragment.mForms.add(form);
        }
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also sets the navigation title.
     */
    public static HomeFragment newInstance(Form form, String title) {
        HomeFragment fragment = new HomeFragment();
        if (form != null) {
            fragment.mForms = new ArrayList<>();
            fragment.mForms.add(form);
        }
        fragment.title = title;
        return fragment;
    }

    @Override
    protected void initComponents() {

        if (title == null)
            ((BaseActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_crmform", "Form").getValue());
        else
            ((BaseActivity) getActivity()).setNavTitle(title);

        mList1 = (RecyclerView) mView.findViewById(R.id.list1);
        mList2 = (RecyclerView) mView.findViewById(R.id.list2);
        // tv_list1_count is looked up through com.brirelor.R while the other views use the imported
        // R, so that id must exist in both.
        mTvCount1 = (TextView) mView.findViewById(com.brirelor.R.id.tv_list1_count);
        mTvCount2 = (TextView) mView.findViewById(R.id.tv_list2_count);

        ((TextView) mView.findViewById(R.id.tv_list1)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_crmform_available", "Form").getValue());
        ((TextView) mView.findViewById(R.id.tv_list2)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_crmform_not_sent", "Form not send").getValue());

        LinearLayoutManager lim1 = new LinearLayoutManager(getActivity());
        lim1.setAutoMeasureEnabled(true);
        mList1.setLayoutManager(lim1);

        // Each list gets its own LinearLayoutManager, because a RecyclerView layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager lim2 = new LinearLayoutManager(getActivity());
        lim2.setAutoMeasureEnabled(true);
        mList2.setLayoutManager(lim2);

        LinearLayoutManager lim = new LinearLayoutManager(getActivity());
        lim.setAutoMeasureEnabled(true);

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // mForms is loaded only once, and later loadData calls reuse that list. The saved-form
        // list below is queried fresh each time.
        if (mForms == null)
            mForms = CRMFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        mList1.setAdapter(new CRMFormFormAdapter(getActivity(), mForms, new CRMFormFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form form) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(form),
                        com.brirelor.R.id.frame_main,
                        com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out,
                        com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
            }
        }));

        // The second list shows saved forms with status 1, which is the status FormFragment's save
        // button writes. Sent forms have status 2 and don't appear here.
        mList2.setAdapter(new CRMFormFormAdapter(getActivity(), CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(1), new CRMFormFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form form) {
                ((CRMMainActivity) getActivity()).addFragment(FormFragment.newInstance(form),
                        com.brirelor.R.id.frame_main,
                        com.brirelor.R.anim.trans_right_to_left_in, com.brirelor.R.anim.trans_right_to_left_out,
                        com.brirelor.R.anim.trans_left_to_right_in, com.brirelor.R.anim.trans_left_to_right_out);
            }
        }));
        // The badge shows the saved-form count, e.g. three saved forms display "3", and zero hides
        // it. Only the second list gets a count.
        if (mList2.getAdapter() != null && mList2.getAdapter().getItemCount() > 0) {
            mTvCount2.setVisibility(View.VISIBLE);
            mTvCount2.setText(String.valueOf(mList2.getAdapter().getItemCount()));
        } else {
            mTvCount2.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // After the first inflation, the same view objects are returned instead of a fresh layout.
        if (mView == null)
            mView = inflater.inflate(com.brirelor.R.layout.fragment_crm_forms, container,
                    false);
        return mView;
    }

    @Override
    protected void addListener() {
        mView.findViewById(com.brirelor.R.id.layout_list1).setOnClickListener(this);
        mView.findViewById(com.brirelor.R.id.layout_list2).setOnClickListener(this);
        // The first section starts expanded. The second list's starting visibility comes from the
        // layout file.
        mView.findViewById(com.brirelor.R.id.layout_list1).setSelected(true);
        mList1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.brirelor.R.id.layout_list1:
                // Header selection toggles and mirrors its list: selected shows the list,
                // unselected hides it.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mList1.setVisibility(View.VISIBLE);
                } else {
                    mList1.setVisibility(View.GONE);
                }
                break;
            case com.brirelor.R.id.layout_list2:
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    mList2.setVisibility(View.VISIBLE);
                } else {
                    mList2.setVisibility(View.GONE);
                }
                break;
        }
    }
}
