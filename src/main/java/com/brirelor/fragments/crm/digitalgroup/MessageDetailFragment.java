/*
 * Shows one group message (author, French-formatted date, text) and, below it, the members' read
 * status, which it fetches from a web service. The message arrives through newInstance, held both
 * in a field and in the serialized arguments. initComponents falls back to the arguments when the
 * field is empty. The request's lifecycle is reported back through the ApiListener callbacks: a
 * blocking loading dialog while it runs, then either the adapter is filled or a network error is
 * shown. Two toggle views then filter the member list by read and unread.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupMessageMemberAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.GetDigitalMessageReadListTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageDetailFragment extends BaseFragment implements ApiListener {
    View mView;

    private AdsMessage mData;

    private RecyclerView mListMember;
    private CRMDigitalGroupMessageMemberAdapter mMemberAdapter;
    View mCBRead, mCBUnread;

    private LoadingDialog mDialog;

    /**
     * Always formats in French, whatever the device locale: abbreviated weekday, two-digit day,
     * abbreviated month, with no year or time.
     */
    private SimpleDateFormat mDateFormatter = new SimpleDateFormat("EEE dd MMM", Locale.FRENCH);

    /**
     * The message is kept in the field for immediate use and in the arguments, so it is still
     * available after the system recreates the fragment with only its arguments.
     */
    public static MessageDetailFragment newInstance(AdsMessage message) {
        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.mData = message;
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a CRMMainActivity; any other activity would throw ClassCastException
        // here.
        if (getActivity() != null) {
            ((CRMMainActivity) getActivity()).showNavBtnLeft();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and returned again on later calls, so a fragment coming back
        // from the back stack keeps its existing widgets.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_digital_message_detail, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        // The field is null when the fragment was recreated from its arguments rather than built
        // by newInstance.
        if (mData == null) {
            mData = (AdsMessage) getArguments().getSerializable("message");
        }
        mDialog = new LoadingDialog(getActivity());
        // Not cancelable, so only the task callbacks below can close it.
        mDialog.setCancelable(false);

        mListMember = (RecyclerView) getView().findViewById(R.id.list_member);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setAutoMeasureEnabled(true);
        mListMember.setLayoutManager(linearLayoutManager);
        // Starts empty and is filled when the read-list request succeeds.
        mMemberAdapter = new CRMDigitalGroupMessageMemberAdapter(new ArrayList<>());
        mListMember.setAdapter(mMemberAdapter);

        mCBRead = getView().findViewById(R.id.cb_read);
        mCBUnread = getView().findViewById(R.id.cb_unread);

        ((TextView) getView().findViewById(R.id.tv_cb_read)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_read", "Read").getValue());
        ((TextView) getView().findViewById(R.id.tv_cb_unread)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_not_read", "Unread").getValue());
        ((TextView) getView().findViewById(R.id.tv_members)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_dg_members", "Memberss").getValue());

        ((TextView) getView().findViewById(R.id.tv_username)).setText(mData.getAuthor());
        ((TextView) getView().findViewById(R.id.tv_date)).setText(mDateFormatter.format(new Date(mData.getDate())));
        ((TextView) getView().findViewById(R.id.tv_content)).setText(mData.getMessage());

        // Both toggles start selected, so the filter initially lets read and unread members
        // through.
        mCBRead.setSelected(true);
        mCBUnread.setSelected(true);

        // The request is keyed by the current CRM user id and this message's id, and it reports to
        // this fragment.
        GetDigitalMessageReadListTask getDigitalMessageReadListTask = new GetDigitalMessageReadListTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData.getId());
        getDigitalMessageReadListTask.execute();
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void addListener() {
        // Must run after initComponents, which assigns mCBRead, mCBUnread and mMemberAdapter.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Flips the clicked toggle, then reapplies the filter with both states; for
                // example, clicking Read while both are on gives filter(false, true).
                view.setSelected(!view.isSelected());
                mMemberAdapter.filter(mCBRead.isSelected(), mCBUnread.isSelected());
            }
        };
        mCBRead.setOnClickListener(onClickListener);
        mCBUnread.setOnClickListener(onClickListener);
    }

    @Override
    public void onConnectionOpen(BaseTask baseTask) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object o) {
        mDialog.dismiss();
        // The result is cast unchecked to a List, which this fragment's only task is expected to
        // return.
        mMemberAdapter.replaceData((List) o);
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {
        // Assumes the host is a BaseActivity.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
