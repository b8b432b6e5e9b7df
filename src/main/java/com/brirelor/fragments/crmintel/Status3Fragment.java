/*
 * Shows one question's responses through ResponseStep2Adapter, set up with the access result's
 * step 2 type, and offers a send button only on the last question of the list. Send runs
 * Step2SaveTask with the full question list, the code, the step 2 type and the device id; on
 * success it calls Status1Activity.showResult. updateQuestionData refreshes the adapter quietly:
 * no dialog is shown, and its errors are not reported.
 */
package com.brirelor.fragments.crmintel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.intel.Status1Activity;
import com.brirelor.adapters.intel.ResponseStep2Adapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.intel.AccessTask;
import com.brirelor.controls.ws.intel.GetQuestionResponseTask;
import com.brirelor.controls.ws.intel.Step2SaveTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;
import com.brirelor.utils.TranslationsDataHelper;
import com.urbanairship.UAirship;

import java.util.ArrayList;

public class Status3Fragment extends BaseIntelResponsesFragment implements View.OnClickListener, ApiListener{

    TextView mTvQuestionTitle;

    Button mBtnSend;

    RecyclerView mListResponse;

    LoadingDialog mLoadingDialog;

    IntelQuestion mData;
    ArrayList<IntelQuestion> mAllQuestions;


    AccessTask.AccessResult mAccessResult;
    ResponseStep2Adapter mAdapter;
    String mDeviceId;

    public Status3Fragment(){}

    public static Status3Fragment newInstance(AccessTask.AccessResult accessResult, IntelQuestion objIntelQuestion, ArrayList<IntelQuestion> allQuestions){
        Status3Fragment mInstance = new Status3Fragment();
        mInstance.mData = objIntelQuestion;
        mInstance.mAccessResult = accessResult;
        mInstance.mAllQuestions = allQuestions;
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crmintel_status3, container, false);
    }

    @Override
    protected void initComponents() {
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        mTvQuestionTitle = (TextView) getView().findViewById(R.id.tv_question_title);
        mBtnSend = (Button)getView().findViewById(R.id.btn_send);
        mListResponse = (RecyclerView) getView().findViewById(R.id.list_response);
        mListResponse.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBtnSend.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("send", "Send").getValue());

        mTvQuestionTitle.setText(mData.getTitle());

        // The step 2 type from the access reply configures the adapter; item taps are ignored.
        mAdapter = new ResponseStep2Adapter(mData, mAccessResult.getStep2Type(), new ResponseStep2Adapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(IntelResponse response) {

            }
        });
        mListResponse.setAdapter(mAdapter);
        mDeviceId = UAirship.shared().getPushManager().getChannelId();
        // indexOf matches with equals, and only the last question shows the button. With 3
        // questions, index 2 equals size - 1 and shows it, while index 0 hides it. With an empty
        // list and mData absent, -1 equals -1 and the button shows.
        if (mAllQuestions.indexOf(mData) == mAllQuestions.size() - 1)
            mBtnSend.setVisibility(View.VISIBLE);
        else
            mBtnSend.setVisibility(View.GONE);
    }

    public void updateQuestionData(long questionIntelId){
        new GetQuestionResponseTask(IApplication.Companion.getMInstance(), this, mData, mAccessResult.getCode(), questionIntelId).execute();
    }

    @Override
    protected void addListener() {
        mBtnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_send:{
                // One save covers every question in mAllQuestions, not only this one.
                new Step2SaveTask(getActivity(),
                        this, mAllQuestions, mAccessResult.getCode(), mAccessResult.getStep2Type(), mDeviceId).execute();
                break;
            }
        }

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Only the save shows the dialog; refreshes run without it.
        if (task instanceof Step2SaveTask)
            mLoadingDialog.show();

    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        if (task instanceof GetQuestionResponseTask){
            // Rebinds mData, the object handed to the refresh task.
            mAdapter.setData(mData);
        }else if (task instanceof Step2SaveTask){
            // The host must be Status1Activity, or the cast throws ClassCastException.
            mLoadingDialog.dismiss();
            ((Status1Activity)getActivity()).showResult();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // Only save failures are reported; refresh failures are ignored.
        if (task instanceof Step2SaveTask){
            mLoadingDialog.dismiss();
            ((BaseActivity)getActivity()).showNetworkError();
        }
    }
}
