/*
 * Shows the messages of one digital group, read from the local message table by group id. Posting
 * sends the trimmed comment through AddDigitalMessageTask and, on success, rebuilds the list from
 * the local table. The adapter's callbacks drive the other two actions: a message click sends a
 * read receipt stamped with the current time, and a view action pushes MessageDetailFragment. The
 * group comes from newInstance or, after recreation, from the serialized arguments.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupMessageAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.MessageTableAdapter;
import com.brirelor.controls.ws.crm.AddDigitalMessageTask;
import com.brirelor.controls.ws.crm.ReadMessageTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Date;

public class MessageFragment extends BaseFragment implements View.OnClickListener, ApiListener, CRMDigitalGroupMessageAdapter.Callback {
    View mView;

    DigitalGroup mData;

    EditText mEdtMessage;

    private LoadingDialog mDialog;

    private CRMDigitalGroupMessageAdapter mAdapter;

    private RecyclerView mList;

    /**
     * The group is stored in the field and in the arguments so it survives recreation;
     * DigitalGroup must be Serializable.
     */
    public static MessageFragment newInstance(DigitalGroup digitalGroup) {
        MessageFragment fragment = new MessageFragment();
        fragment.mData = digitalGroup;
        Bundle args = new Bundle();
        args.putSerializable("group", digitalGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated only once; later calls reuse the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_digital_messages, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        // Recovers the group from the arguments when the fragment was recreated without
        // newInstance.
        if (mData == null) {
            mData = (DigitalGroup) getArguments().getSerializable("group");
        }
        mEdtMessage = (EditText) getView().findViewById(R.id.edt_message);
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mList = (RecyclerView) getView().findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(linearLayoutManager);

        // The list is loaded from the local table, not the network, and this fragment receives the
        // adapter's click and view callbacks.
        mAdapter = new CRMDigitalGroupMessageAdapter(getActivity(), MessageTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mData.getId()), true, this);
        mList.setAdapter(mAdapter);

        mEdtMessage.setHint(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("comment", "Comment").getValue());

        // The comment input row is hidden at setup, although its button still gets a listener in
        // addListener.
        getView().findViewById(R.id.layout_post_comment).setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void addListener() {
        getView().findViewById(R.id.btn_post_comment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_post_comment) {
            // Whitespace-only input sends nothing; otherwise the trimmed text is sent, so "  hi "
            // posts "hi".
            if (mEdtMessage.getText().toString().trim().length() > 0) {
                AddDigitalMessageTask task = new AddDigitalMessageTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mData.getId(), mEdtMessage.getText().toString().trim());
                task.execute();
            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask baseTask) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object o) {
        mDialog.dismiss();
        if (baseTask instanceof AddDigitalMessageTask) {
            // Sets a fresh adapter re-queried from the local table rather than updating mAdapter,
            // then clears the input.
            mList.setAdapter(new CRMDigitalGroupMessageAdapter(getActivity(), MessageTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mData.getId()), true, this));
            mEdtMessage.setText("");
        } else if (baseTask instanceof ReadMessageTask) {

        }
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {
        // Assumes the host is a BaseActivity.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    @Override
    public void onMessageClick(AdsMessage message) {
        // Marks the message read for the current CRM user, using the current time in milliseconds
        // since the epoch.
        ReadMessageTask readMessageTask = new ReadMessageTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), message.getId(), new Date().getTime());
        readMessageTask.execute();
    }

    /**
     * Pushes the detail screen into frame_main with slide animations; assumes a CRMMainActivity
     * host.
     */
    @Override
    public void onView(AdsMessage message) {
        ((CRMMainActivity) getActivity()).addFragment(MessageDetailFragment.newInstance(message), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
