/*
 * Lists the forms of a digital group that have responses for one team, read from local tables, and
 * opens a response when it is tapped. loadData pairs each form with its responses and leaves out
 * forms with none. A tap copies the response's id, date, group, user and structure fields onto the
 * form. Loaded responses open FormResponseFragment at once; others go through
 * LoadDigitalFormResponseTask, and the tapped pair waits in mLoadingForm and mLoadingReponse until
 * onConnectionSuccess marks the response loaded, refreshes the list and opens the screen.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalFormResponseAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.FormTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileFormResponseTableAdapter;
import com.brirelor.controls.ws.crm.LoadDigitalFormResponseTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.crm.profile.FormResponseFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class FormResponsesFragment extends BaseFragment implements ApiListener {
    View mView;
    DigitalGroup mGroup;
    OvourageTeam mTeam;
    private RecyclerView mList;
    private LoadingDialog mDialog;
    Form mLoadingForm;
    Form mLoadingReponse;
    /**
     * Group and team go into the fields and also into the arguments bundle, so initComponents can
     * read them back when the fragment is recreated with empty fields.
     */
    public static FormResponsesFragment newInstance(DigitalGroup group, OvourageTeam team) {
        FormResponsesFragment fragment = new FormResponsesFragment();
        fragment.mGroup = group;
        fragment.mTeam = team;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        args.putSerializable("team", team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated once per instance; later calls return the same view object.
        if(mView == null) {
            mView = inflater.inflate(R.layout.fragment_list3, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        // A null mGroup means the fields were not set by newInstance on this instance, so both
        // values come from the arguments.
        if (mGroup == null) {
            mGroup = (DigitalGroup) getArguments().getSerializable("group");
            mTeam = (OvourageTeam) getArguments().getSerializable("team");
        }
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mList = (RecyclerView) getView().findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
    }

    @Override
    public void loadData(){
        List<Form> formData = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mGroup.getId());
        List<Pair<Form, List<Form>>> mData =new ArrayList<>();
        for (Form f : formData) {
            // One query per form, filtered by group, form and team id.
            List<Form> responses = ProfileFormResponseTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(mGroup.getId(), f.getId(), mTeam.getId());
            // Forms without responses get no row.
            if(responses.size() > 0){
                mData.add(new Pair<Form, List<Form>>(f, responses));
            }
        }
        mList.setAdapter(new CRMDigitalFormResponseAdapter(getActivity(), mData, new CRMDigitalFormResponseAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form form, Form reponse) {
                // The form object from the adapter's list is changed in place, so it carries the
                // chosen response into FormResponseFragment; a later tap on another response of
                // the same form overwrites these fields.
                form.setResponseId(reponse.getResponseId());
                form.setResponseDate(reponse.getResponseDate());
                form.setGroupID(reponse.getGroupID());
                form.setUserId(reponse.getUserId());
                form.setUserName(reponse.getUserName());
                form.setLoaded(reponse.isLoaded());
                form.setStructName(reponse.getStructName());
                form.setStructId(reponse.getStructId());

                // Held for the async callback; a second tap before the task finishes replaces
                // both, and the callback then uses the latest pair.
                mLoadingForm = form;
                mLoadingReponse = reponse;
                if(form.isLoaded()){
                    ((CRMMainActivity) getActivity()).addFragment(FormResponseFragment.newInstance(mLoadingForm, mGroup, mTeam), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
                else{
                    new LoadDigitalFormResponseTask(getActivity(), FormResponsesFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), form).execute();
                }

            }
        }));
    }

    @Override
    protected void addListener() {

    }


    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object obj) {
        // The screen may have been left or made again while loading (no activity then); the
        // response is stored as loaded all the same.
        if (getActivity() == null) {
            return;
        }
        mDialog.dismiss();
        // Marks the response in memory so the next tap opens the screen directly; the notify call
        // redraws the list with the new state.
        mLoadingReponse.setLoaded(true);
        mList.getAdapter().notifyDataSetChanged();
        ((CRMMainActivity) getActivity()).addFragment(FormResponseFragment.newInstance(mLoadingForm, mGroup, mTeam), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // Nothing is done without an activity, since showNetworkError needs one.
        if (getActivity() == null) {
            return;
        }
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
