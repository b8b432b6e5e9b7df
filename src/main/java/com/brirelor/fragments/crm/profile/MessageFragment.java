/*
 * Lists every stored group with its messages, read from the group and message tables, and marks a
 * message as read on the server when it is tapped. The root view and the adapter are created once
 * and reused, while each initComponents call reloads the groups before replacing the adapter data.
 * As the ApiListener of ReadMessageTask, it shows a non-cancelable loading dialog while the
 * request runs and reports errors through the hosting BaseActivity.
 */
package com.brirelor.fragments.crm.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupMessageAdapter;
import com.brirelor.adapters.crm.CRMProfileGroupMessageAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.digital.MessageTableAdapter;
import com.brirelor.controls.ws.crm.ReadMessageTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageFragment extends BaseFragment implements ApiListener {

    /**
     * Cached root view; later onCreateView calls return it without inflating again.
     */
    View mView;
    private RecyclerView mList;
    private LoadingDialog mDialog;
    private CRMProfileGroupMessageAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value returned by the base class is ignored; this fragment's own layout is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_list3, container, false);

        return mView;
    }

    @Override
    protected void initComponents() {

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mList = (RecyclerView) getView().findViewById(R.id.list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(manager);

        // The adapter is built only once and kept across later initComponents calls; only its data
        // is replaced.
        if (mAdapter == null) {
            mAdapter = new CRMProfileGroupMessageAdapter(getActivity(), new ArrayList<DigitalGroup>(), new CRMDigitalGroupMessageAdapter.Callback() {
                @Override
                public void onMessageClick(final AdsMessage message) {
                    // Sends the CRM user id, the message id and the current time in milliseconds
                    // as the read time; the callbacks below track the request.
                    new ReadMessageTask(getActivity(), MessageFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), message.getId(), new Date().getTime()).execute();
                }

                @Override
                public void onView(AdsMessage message) {

                }
            });
        }

        mList.setAdapter(mAdapter);

        List<DigitalGroup> groups = GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();

        // Each group's message list is filled from the message table by that group's id before the
        // groups reach the adapter.
        for (DigitalGroup group : groups) {
            group.getMessages().addAll(MessageTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(group.getId()));
        }

        mAdapter.replaceData(groups);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // The dialog was made non-cancelable in initComponents, so it stays up until success or
        // error dismisses it.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        // Only closes the dialog; the list is not reloaded here.
        mDialog.dismiss();

    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // Closes the dialog first, then lets the hosting activity show its network error.
        mDialog.dismiss();

        ((BaseActivity) getActivity()).showNetworkError();
    }
}
