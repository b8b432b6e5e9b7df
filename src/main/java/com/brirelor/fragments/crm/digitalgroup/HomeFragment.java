/*
 * Shows every stored digital group in a vertical list and opens a group's detail screen when a row
 * is tapped. initComponents sets the title, hides the activity's action button, fills the adapter
 * from the group table and registers the row listener, which adds GroupDetailFragment to the main
 * frame with slide animations. onResume only redraws the rows.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.utils.TranslationsDataHelper;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mListItems;
    private CRMDigitalGroupAdapter mAdapter;
    private LoadingDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_audit_project, container, false);
    }

    @Override
    protected void initComponents() {
        ((BaseActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                .getTranslation("crm_digitalgroup", "Digital Group").getValue());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        // The loading dialog is made non-cancelable, so the user can't dismiss it by pressing back
        // or tapping outside.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mListItems = (RecyclerView) getView().findViewById(R.id.listItem);
        mListItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The groups are read from the table once, here; later changes to the table reach the list
        // only if the adapter's own list changes.
        mAdapter = new CRMDigitalGroupAdapter(getContext(), GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll());
        mListItems.setAdapter(mAdapter);
        mAdapter.setItemListener(new CRMDigitalGroupAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(DigitalGroup group) {
                ((CRMMainActivity) getActivity()).addFragment(GroupDetailFragment.newInstance(group), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter stays null until initComponents has run; notifyDataSetChanged redraws the
        // rows from the adapter's current list without reading the table again.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View view) {
    }
}
