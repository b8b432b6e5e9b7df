/*
 * Collects an SMS type, a recipient group, a title and a text, then stores the message locally
 * and, when a network is present, sends it through SendSMSMessageTask. loadData reads the
 * recipient groups of both types up front. Choosing a type in the first dialog decides which group
 * list the second dialog offers, and it clears any earlier recipient. On send, the row is written
 * to SMSTableAdapter first so that its id can travel with the request. A failed request deletes
 * that row again, while success, or having no network, hands control back through
 * CRMMainActivity.onSMSSent.
 */
package com.brirelor.fragments.crm.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.sms.SMSCompentenceTableAdapter;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.controls.ws.crm.SendSMSMessageTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.SMS;
import com.brirelor.objects.crm.SMSRecipientList;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

public class SendMessageFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    /**
     * Groups of type "CP", read in loadData. They are offered after the second type in the type
     * dialog is chosen.
     */
    private ArrayList<SMSRecipientList> mCompentences;
    private Button mBtnSend;
    /**
     * A non-cancelable progress dialog. onConnectionOpen shows it and both completion callbacks
     * dismiss it.
     */
    private LoadingDialog mDialog;
    private EditText mEdtTitle, mEdtMessage;
    /**
     * Display labels for the two types, kept in the fixed order SV then CP. The type dialog relies
     * on this order when it maps a tapped index to a type code.
     */
    private ArrayList<String> mTypes;
    /**
     * Points at mServices or mCompentences depending on the chosen type. It stays null until a
     * type is picked, which keeps the recipient dialog from opening.
     */
    private ArrayList<SMSRecipientList> mSelectingRecipientList;
    private TextView mTvRecipient, mTvType, mTvNumber;
    private ArrayList<SMSRecipientList> mServices;
    /**
     * The message being sent. It is kept so that onConnectionError can delete its local row by id.
     */
    SMS mSMS;
    /**
     * Holds "SV" or "CP", or null while no type has been chosen. The send check tests this first.
     */
    String mSelectedType;
    SMSRecipientList mSelectedRecipient;

    public static SendMessageFragment newInstance() {
        return new SendMessageFragment();
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_message_section", "Consultation SMS").getValue());

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mBtnSend = getView().findViewById(R.id.btn_send);
        mTvType = getView().findViewById(R.id.tv_type_name);
        mTvRecipient = getView().findViewById(R.id.tv_recipient_name);
        mEdtTitle = getView().findViewById(R.id.edt_title);
        mEdtMessage = getView().findViewById(com.sikiwis.CREPSReims.R.id.edt_message);
        mTvNumber = getView().findViewById(R.id.tv_destionation_number);
        // Hidden at start and hidden again whenever the type changes.
        mTvNumber.setVisibility(View.INVISIBLE);

        mBtnSend.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());

        mTvType.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_message_type", "Type de message").getValue());
        mTvRecipient.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_recipient", "Sélectionnez les destinataires").getValue());
        mEdtTitle.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_title", "Titre").getValue());
        mEdtMessage.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("sms_message", "Message").getValue());


        mTypes = new ArrayList<>();
        mTypes.add(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("smstypeSV", "SV").getValue());
        mTypes.add(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("smstypeCP", "CP").getValue());
        // Called last, so both group lists are loaded before any dialog can read them.
        loadData();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater
            .inflate(R.layout.fragment_crm_sms_add_sms, container, false);
    }

    @Override
    public void loadData() {
        mServices = SMSCompentenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType("SV");
        mCompentences = SMSCompentenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType("CP");
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:

                // The checks run in a fixed order and only the first missing field is reported,
                // with its hint put in place of [FIELD]. For example, with the fallback texts and
                // an empty title the alert reads "Please enter Titre". A title or message made
                // only of whitespace counts as empty.
                String message = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                if (mSelectedType == null) {
                    ((BaseActivity) getActivity()).showAlert(message.replace("[FIELD]", mTvType.getHint()));
                } else if (mSelectedRecipient == null) {
                    ((BaseActivity) getActivity()).showAlert(message.replace("[FIELD]", mTvRecipient.getHint()));
                } else if (mEdtTitle.getText().toString().trim().length() == 0) {
                    ((BaseActivity) getActivity()).showAlert(message.replace("[FIELD]", mEdtTitle.getHint()));
                } else if (mEdtMessage.getText().toString().trim().length() == 0) {
                    ((BaseActivity) getActivity()).showAlert(message.replace("[FIELD]", mEdtMessage.getHint()));
                } else {
                    mSMS = new SMS();
                    mSMS.setType(mSelectedType);
                    // Long.parseLong throws NumberFormatException if the stored CRM user id is
                    // null or is not a number.
                    mSMS.setUserId(Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()));
                    mSMS.setTypeId(mSelectedRecipient.getId());
                    mSMS.setRecipient(mSelectedRecipient.getName());
                    mSMS.setActived(true);
                    mSMS.setCreatedDate(new Date().getTime());
                    mSMS.setTitle(mEdtTitle.getText().toString().trim());
                    mSMS.setText(mEdtMessage.getText().toString().trim());
                    // The local row is written before any network call, so the id it returns can
                    // be set on mSMS and sent with it.
                    long id = SMSTableAdapter.getInstance(getActivity()).add(mSMS);
                    mSMS.setId(id);

                    // With no connection, no task runs. The row stays stored locally and the
                    // activity gets the same onSMSSent call as on success.
                    if (Utils.isNetworkConnected(getActivity())) {
                        new SendSMSMessageTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mSMS).execute();
                    } else {
                        ((CRMMainActivity) getActivity()).onSMSSent();
                    }
                }
                break;
            case R.id.layout_type:
                showDialogChooseType();
                break;
            case R.id.layout_recipient:
                // Until a type has been chosen, this click is ignored.
                if (mSelectingRecipientList != null) {
                    showDialogChooseCompentence();
                }
                break;
        }
    }

    @Override
    protected void addListener() {
        ((CRMMainActivity) getActivity()).showNavBtnLeft();
        mBtnSend.setOnClickListener(SendMessageFragment.this);
        getView().findViewById(R.id.layout_type).setOnClickListener(this);
        getView().findViewById(R.id.layout_recipient).setOnClickListener(this);
    }

    private void showDialogChooseType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        adapter.addAll(mTypes);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first entry of mTypes, so it maps to SV and the services list;
                // any other index maps to CP. For example, tapping the second row sets "CP" and
                // mCompentences.
                mSelectedType = which == 0 ? "SV" : "CP";
                mSelectingRecipientList = which == 0 ? mServices : mCompentences;
                // Clearing the recipient stops a group from the other type's list staying selected
                // after the type changes.
                mSelectedRecipient = null;
                mTvRecipient.setText("");
                mTvNumber.setVisibility(View.INVISIBLE);
                mTvType.setText(mTypes.get(which));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showDialogChooseCompentence() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        // The adapter rows follow the list order exactly, so the index tapped in the dialog is the
        // index into mSelectingRecipientList.
        for (int i = 0; i < mSelectingRecipientList.size(); i++) {
            SMSRecipientList compentence = mSelectingRecipientList.get(i);
            adapter.add(compentence.getName());

            if(mSelectedRecipient != null){

            }
        }
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedRecipient = mSelectingRecipientList.get(which);
                mTvRecipient.setText(mSelectedRecipient.getName());
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        mDialog.dismiss();
        Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("sms_message_send", "Message envoyé ").getValue(), Toast.LENGTH_LONG).show();
        ((CRMMainActivity) getActivity()).onSMSSent();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        mDialog.dismiss();
        // Deletes the row stored before the send, so a failed send leaves no local copy behind.
        SMSTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mSMS.getId());
        ((BaseActivity) getActivity()).showNetworkError();
    }

}
