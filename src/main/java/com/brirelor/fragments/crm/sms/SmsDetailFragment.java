/*
 * Shows one stored SMS: its title, date, type, recipient group and text, plus its recipients split
 * into those who replied and those still waiting. The SMS comes from newInstance, or from the
 * arguments bundle when the field is empty. loadData fills every view from mData and the local
 * tables, and decides whether the close action is offered. Tapping a section header toggles that
 * section's list. The close action runs CloseSMSTask; its ApiListener callbacks show and hide a
 * loading dialog and, on success, hide the button and replace mData with the result.
 */
package com.brirelor.fragments.crm.sms;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMSMSRecipientAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.sms.SMSCompentenceTableAdapter;
import com.brirelor.controls.db.crm.sms.SMSRecipientTableAdapter;
import com.brirelor.controls.ws.crm.CloseSMSTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.SMS;
import com.brirelor.objects.crm.SMSRecipient;
import com.brirelor.objects.crm.SMSRecipientList;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmsDetailFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    private TextView mBtnClose;
    private View mLayoutResponseList, mLayoutWithoutResponseList;
    private RecyclerView mListResponse, mListWithoutReponse;
    /**
     * The quoted 'h' is a literal, so a time of 14:07 prints as 14h07 after the day/month/year
     * part and a dash.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy - HH'h'mm");
    private LoadingDialog mLoadingDialog;
    SMS mData;

    /**
     * The SMS is held in a field and also in the arguments bundle, from which it is restored if the
     * system recreates the fragment.
     */
    public static SmsDetailFragment newInstance(SMS data) {
        SmsDetailFragment fragment = new SmsDetailFragment();
        fragment.mData = data;
        Bundle args = new Bundle();
        args.putSerializable("SMS", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        // Restores the message from the arguments when the field is empty, for example after the
        // system recreated the fragment without going through newInstance.
        if (mData == null) {
            mData = (SMS) getArguments().getSerializable("SMS");
        }
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_message_section", "Consultation SMS").getValue());
        ((CRMMainActivity) getActivity()).showNavBtnLeft();

        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        mBtnClose = getView().findViewById(R.id.btn_close);

        mLayoutResponseList = getView().findViewById(R.id.layout_response_list);
        mLayoutWithoutResponseList = getView().findViewById(R.id.layout_without_response);
        mListResponse = getView().findViewById(R.id.list_response);
        mListWithoutReponse = getView().findViewById(R.id.list_without_response);

        // Both headers start selected, so the first tap on either header deselects it and sets its
        // list to GONE.
        mLayoutResponseList.setSelected(true);
        mLayoutWithoutResponseList.setSelected(true);

        // Each RecyclerView gets its own LayoutManager, because one manager cannot be attached to
        // two lists.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mListResponse.setLayoutManager(manager);

        RecyclerView.LayoutManager mgr = new LinearLayoutManager(getActivity());
        mgr.setAutoMeasureEnabled(true);
        mListWithoutReponse.setLayoutManager(mgr);

        mBtnClose.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("close", "Close").getValue());
        ((TextView) getView().findViewById(R.id.tv_response_list)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_with_response", "Destinataires ayant répondus").getValue());
        ((TextView) getView().findViewById(R.id.tv_without_response)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_without_response", "Réponse en attente").getValue());

        loadData();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater
            .inflate(R.layout.fragment_crm_sms_detail, container, false);
    }

    @Override
    public void loadData() {
        ((TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_title)).setText(mData.getTitle());

        ((TextView) getView().findViewById(R.id.tv_date_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_date", "CABDate").getValue());
        ((TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_date)).setText(mDateFormater.format(new Date(mData.getCreatedDate())));

        ((TextView) getView().findViewById(R.id.tv_type_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_type_short", "Type").getValue());
        // Any type other than "SV" is shown with the CP label.
        if (mData.getType().equals("SV")) {
            ((TextView) getView().findViewById(R.id.tv_type)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("smstypeSV", "SV").getValue());
        } else {
            ((TextView) getView().findViewById(R.id.tv_type)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("smstypeCP", "CP").getValue());
        }
        ((TextView) getView().findViewById(R.id.tv_compentence_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_recipient_short", "Destinataires").getValue());
        ((TextView) getView().findViewById(R.id.tv_compentence)).setText(mData.getRecipient());

        // The group is looked up by the message's typeId. If the group is not stored, the count
        // line is hidden instead of showing a number.
        SMSRecipientList list = SMSCompentenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mData.getTypeId());
        if (list != null) {
            ((TextView) getView().findViewById(R.id.tv_destination_number)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_nb_desti", "Nb destinataires").getValue() + ": " + list.getNumber());
        } else {
            getView().findViewById(R.id.tv_destination_number).setVisibility(View.GONE);
        }
        ((TextView) getView().findViewById(R.id.tv_content_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_message", "Message").getValue());
        ((TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_content)).setText(mData.getText());


        // Recipients are read by the message's local id.
        List<SMSRecipient> recipientList = SMSRecipientTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByTypeMessageId(mData.getId());


        List<SMSRecipient> mResponseList = new ArrayList<>();
        List<SMSRecipient> mWithoutResponseList = new ArrayList<>();
        for (SMSRecipient recipient : recipientList) {
            // TextUtils.isEmpty treats null and "" alike, so a recipient with either kind of
            // missing response goes to the waiting list.
            if (TextUtils.isEmpty(recipient.getResponse())) {
                mWithoutResponseList.add(recipient);
            } else {
                mResponseList.add(recipient);
            }
        }

        mListResponse.setAdapter(new CRMSMSRecipientAdapter(getActivity(), mResponseList, new CRMSMSRecipientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SMSRecipient data) {

            }
        }));

        mListWithoutReponse.setAdapter(new CRMSMSRecipientAdapter(getActivity(), mWithoutResponseList, new CRMSMSRecipientAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SMSRecipient data) {

            }
        }));

        // Close is offered only while the message is active and was created by the current CRM
        // user. parseLong throws NumberFormatException if the stored user id is not numeric.
        if (mData.isActived() && mData.getUserId() == Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId())) {
            mBtnClose.setVisibility(View.VISIBLE);
        } else {
            mBtnClose.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Sends the current user id and the shown message. Progress and the outcome come
                // back through the ApiListener methods below.
                new CloseSMSTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mData).execute();
                break;
            case R.id.layout_response_list:
                // Flips the header's selected state first and then derives the list's visibility
                // from it, so the two always stay in step.
                mLayoutResponseList.setSelected(!mLayoutResponseList.isSelected());
                mListResponse.setVisibility(mLayoutResponseList.isSelected() ? View.VISIBLE : View.GONE);
                break;
            case R.id.layout_without_response:
                mLayoutWithoutResponseList.setSelected(!mLayoutWithoutResponseList.isSelected());
                mListWithoutReponse.setVisibility(mLayoutWithoutResponseList.isSelected() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    protected void addListener() {
        mLayoutWithoutResponseList.setOnClickListener(this);
        mLayoutResponseList.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        mLoadingDialog.dismiss();
        mBtnClose.setVisibility(View.GONE);
        // Assumes the task returns an SMS; any other non-null object makes the cast throw
        // ClassCastException. On screen, only the close button changes.
        mData = (SMS) data;
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        // The dialog is dismissed before the error is shown, and the close button stays visible so
        // the action can be tried again.
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
