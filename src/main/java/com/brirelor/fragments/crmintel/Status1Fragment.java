/*
 * Shows one question with its responses and lets this device add, edit or delete its own answers.
 * The device is identified by its push channel id, which is compared with each response's device
 * id to find its own entries. Sends go through UpdateResponseTask and deletes go through
 * DeleteResponseTask; each is handed the whole question list, and on success the adapter is
 * rebound to mData. updateQuestionData runs a background refresh that neither shows the dialog nor
 * reports errors. updateAction decides whether the input row is visible, from the question's
 * unique flag, any edit in progress, and whether this device has already answered.
 */
package com.brirelor.fragments.crmintel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.intel.ResponseStep1Adapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.intel.AccessTask;
import com.brirelor.controls.ws.intel.DeleteResponseTask;
import com.brirelor.controls.ws.intel.GetQuestionResponseTask;
import com.brirelor.controls.ws.intel.UpdateResponseTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.DividerDecoration;
import com.urbanairship.UAirship;

import java.util.ArrayList;

public class Status1Fragment extends BaseIntelResponsesFragment implements View.OnClickListener, ApiListener {

    TextView mTvQuestionTitle;

    Button mBtnSend;
    EditText mEdtResponse;

    RecyclerView mListResponse;

    LoadingDialog mLoadingDialog;

    IntelQuestion mData;
    ArrayList<IntelQuestion> mAllQuestions;

    AccessTask.AccessResult mAccessResult;

    ResponseStep1Adapter mAdapter;

    String mDeviceId;

    /**
     * Response being edited. While it is set, its id goes with the next send instead of 0; it is
     * cleared after a successful update.
     */
    IntelResponse mEditingResponse;

    public Status1Fragment(){}

    /**
     * Fields are assigned directly on the new instance; initComponents reads mData and
     * mAccessResult, so they must be set before the view is built.
     */
    public static Status1Fragment newInstance(AccessTask.AccessResult accessResult, IntelQuestion objIntelQuestion, ArrayList<IntelQuestion> allQuestions){
        Status1Fragment mInstance = new Status1Fragment();
        mInstance.mData = objIntelQuestion;
        mInstance.mAccessResult = accessResult;
        mInstance.mAllQuestions = allQuestions;
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crmintel_status1, container, false);
    }

    @Override
    protected void initComponents() {
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        mTvQuestionTitle = (TextView) getView().findViewById(R.id.tv_question_title);
        mBtnSend = (Button)getView().findViewById(R.id.btn_send);
        mEdtResponse = (EditText) getView().findViewById(R.id.edt_response);
        mListResponse = (RecyclerView) getView().findViewById(R.id.list_response);
        mListResponse.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The divider is added only while no adapter exists yet, that is, the first time this
        // instance builds its view.
        if (mAdapter == null)
            mListResponse.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mBtnSend.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("send", "Send").getValue());

        mTvQuestionTitle.setText(mData.getTitle());

        mAdapter = new ResponseStep1Adapter(mData, new ResponseStep1Adapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(ArrayList<IntelResponse> responses) {
            }

            // Takes the first response in the tapped group that this device owns. It fills the
            // field with that response's text and moves the cursor to the end. A group with no
            // response from this device leaves everything unchanged.
            @Override
            public void onEdit(ArrayList<IntelResponse> responses) {
                for (IntelResponse objResponse: responses)
                    if (mDeviceId.equals(objResponse.getDeviceId())){
                        mEditingResponse = objResponse;
                        mEdtResponse.setText(objResponse.getResponse());
                        mEdtResponse.setVisibility(View.VISIBLE);
                        mEdtResponse.setSelection(mEdtResponse.getText().length());
                        mBtnSend.setVisibility(View.VISIBLE);
                        break;
                    }
            }

            @Override
            public void onDelete(ArrayList<IntelResponse> responses) {
                // The loop walks the tapped group's responses and deletes the first one owned by
                // this device.
                for (IntelResponse objResponse: responses)
                    if (mDeviceId.equals(objResponse.getDeviceId())){
                        // The question id and the response id of this device's entry identify what
                        // to remove.
                        new DeleteResponseTask(getActivity(), Status1Fragment.this, mAllQuestions, mAccessResult
                                .getCode(), mData.getId(), mDeviceId, objResponse.getResponseId())
                                .execute();
                        break;
                    }
            }
        });
        mListResponse.setAdapter(mAdapter);
        // The push channel id is the device id sent with every update and delete, and it is
        // matched against response owners.
        mDeviceId = UAirship.shared().getPushManager().getChannelId();
        updateAction();
    }

    public void updateQuestionData(long questionIntelId){
        // Uses the application context and passes mData; on success, onConnectionSuccess rebinds
        // the adapter to mData.
        new GetQuestionResponseTask(IApplication.Companion.getMInstance(), this, mData, mAccessResult.getCode(), questionIntelId).execute();
    }

    private void updateAction(){
        // A question that is not unique, or one being edited, always shows the input. Otherwise
        // the input is hidden only if this device already has a response. For example, a unique
        // question with one response whose device id matches sets isDone, so the field and button
        // are hidden.
        if (!mData.isUnique() || mEditingResponse != null) {
            mEdtResponse.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);

            if (mEditingResponse != null){
                mEdtResponse.setText(mEditingResponse.getResponse());
            }
        }else {
            boolean isDone = false;
            // An empty or null channel id skips the scan, so the input stays visible.
            if (!TextUtils.isEmpty(mDeviceId))
                for (IntelResponse objResponse : mData.getResponses())
                    if (mDeviceId.equals(objResponse.getDeviceId())){
                        isDone = true;
                        break;
                    }
            if (isDone){
                mEdtResponse.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.GONE);
            }else {
                mEdtResponse.setVisibility(View.VISIBLE);
                mBtnSend.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void addListener() {
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send:{
                // Trimmed input that is empty sends nothing and shows no message.
                String strResponse = mEdtResponse.getText().toString().trim();
                if (strResponse.length() > 0){
                    UpdateResponseTask mTask = new UpdateResponseTask(getActivity(), this, mAllQuestions, mAccessResult.getCode(), mData.getId(), mDeviceId,
                            mEditingResponse == null ? 0 : mEditingResponse.getResponseId(), strResponse);
                    mTask.execute();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Background refreshes do not block the screen with the dialog.
        if (task instanceof GetQuestionResponseTask)
            return;
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        if (task instanceof UpdateResponseTask){
            mLoadingDialog.dismiss();
            // On a null result only the dialog is closed; the typed text and the edit state stay,
            // so the user can send again.
            if (result == null) return;
            if (mEditingResponse != null) {
                // The local copy takes the sent text from the field, so this must run before the
                // field is cleared below.
                mEditingResponse.setResponse(mEdtResponse.getText().toString().trim());
                mEditingResponse = null;
            }
            mEdtResponse.setText("");
            // A unique question takes one answer, so the input is hidden after a send.
            if (mData.isUnique()) {
                mEdtResponse.setVisibility(View.GONE);
                mBtnSend.setVisibility(View.GONE);
            }
            mAdapter.setData(mData);
        }else if (task instanceof DeleteResponseTask){
            mLoadingDialog.dismiss();
            // updateAction re-reads mData's responses to decide whether the input shows again.
            updateAction();
            mAdapter.setData(mData);
        }else if (task instanceof GetQuestionResponseTask){
            if (mAdapter != null)
                mAdapter.setData(mData);
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // Refresh failures are ignored; no dialog was shown for them.
        if (task instanceof GetQuestionResponseTask)
            return;
        mLoadingDialog.dismiss();
        ((BaseActivity)getActivity()).showNetworkError();
    }
}
