/*
 * Shows one question's responses without an input field and lets this device delete its own entry.
 * It polls the server every 20 seconds with IntelExterneQuestionQuestionStep2Verif while the view
 * exists. Polling starts in initComponents and continues only because each successful check posts
 * the runnable again while getView() is non-null. onConnectionError posts nothing, so a failure
 * ends the polling, and onDestroyView removes any pending check. updateQuestionData refreshes the
 * list quietly.
 */
package com.brirelor.fragments.crmintel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.intel.ResponseStep1Adapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.intel.AccessTask;
import com.brirelor.controls.ws.intel.DeleteResponseTask;
import com.brirelor.controls.ws.intel.GetQuestionResponseTask;
import com.brirelor.controls.ws.intel.IntelExterneQuestionQuestionStep2Verif;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;
import com.brirelor.views.DividerDecoration;
import com.urbanairship.UAirship;

import java.util.ArrayList;

public class Status2Fragment extends BaseIntelResponsesFragment implements ApiListener{

    TextView mTvQuestionTitle;

    RecyclerView mListResponse;

    LoadingDialog mLoadingDialog;

    IntelQuestion mData;
    ArrayList<IntelQuestion> mAllQuestions;


    AccessTask.AccessResult mAccessResult;
    ResponseStep1Adapter mAdapter;
    String mDeviceId;

    IntelResponse mEditingResponse;

    public Status2Fragment(){}

    public static Status2Fragment newInstance(AccessTask.AccessResult accessResult, IntelQuestion objIntelQuestion, ArrayList<IntelQuestion> allQuestions){
        Status2Fragment mInstance = new Status2Fragment();
        mInstance.mData = objIntelQuestion;
        mInstance.mAccessResult = accessResult;
        mInstance.mAllQuestions = allQuestions;
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crmintel_status2, container, false);
    }

    @Override
    protected void initComponents() {
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        mTvQuestionTitle = (TextView) getView().findViewById(R.id.tv_question_title);
        mListResponse = (RecyclerView) getView().findViewById(R.id.list_response);
        mListResponse.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The divider is added only while no adapter exists yet, that is, on this instance's first
        // view.
        if (mAdapter == null)
            mListResponse.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        mTvQuestionTitle.setText(mData.getTitle());

        mAdapter = new ResponseStep1Adapter(mData, new ResponseStep1Adapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(ArrayList<IntelResponse> responses) {
            }

            @Override
            public void onEdit(ArrayList<IntelResponse> responses) {
                for (IntelResponse objResponse: responses)
                    if (mDeviceId.equals(objResponse.getDeviceId())){
                        mEditingResponse = objResponse;
                        break;
                    }
            }

            @Override
            public void onDelete(ArrayList<IntelResponse> responses) {
                for (IntelResponse objResponse: responses)
                    if (mDeviceId.equals(objResponse.getDeviceId())){
                        new DeleteResponseTask(getActivity(), Status2Fragment.this, mAllQuestions, mAccessResult
                                .getCode(), mData.getId(), mDeviceId, objResponse.getResponseId())
                                .execute();
                        break;
                    }
            }
        });
        mListResponse.setAdapter(mAdapter);
        mDeviceId = UAirship.shared().getPushManager().getChannelId();
        // The first check runs DELAY_TIME (20000 ms, 20 s) after the view is built, not at once.
        mHandler.postDelayed(mRunnable, DELAY_TIME);
    }

    public void updateQuestionData(long questionIntelId){
        new GetQuestionResponseTask(IApplication.Companion.getMInstance(), this, mData, mAccessResult.getCode(), questionIntelId).execute();
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Background refreshes show no dialog.
        if (task instanceof GetQuestionResponseTask)
            return;
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        // The dialog is dismissed for every task type, including the poll and the refresh, which
        // never showed it.
        mLoadingDialog.dismiss();
        if (task instanceof GetQuestionResponseTask) {
            if (mAdapter != null)
                mAdapter.setData(mData);
        }
        else if (task instanceof IntelExterneQuestionQuestionStep2Verif){
            ArrayList<String> data = (ArrayList<String>) result;
            // A new check is posted only while the view exists, so a reply that arrives after
            // onDestroyView does not restart the loop.
            if (getView() != null)
                mHandler.postDelayed(mRunnable, DELAY_TIME);
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // Nothing is posted again here, so a failed poll ends polling until the view is rebuilt.
        mLoadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The polling ends with the screen: once detached, the fragment has no context to call with.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroyView();
    }

    private final int DELAY_TIME = 20000;
    /**
     * Created with the fragment and bound to the looper of the thread that constructs it; the
     * runnable runs on that looper.
     */
    private Handler mHandler = new Handler();
    // Polls the step 2 verification; re-posted after each successful check
    private Runnable mRunnable = new Runnable() {
        public void run() {
            // Each check sends the session code, this question's id and the access result's
            // version.
            new IntelExterneQuestionQuestionStep2Verif(getContext(), Status2Fragment.this, mAccessResult.getCode(), mData.getId(), mAccessResult.getVersion())
                    .execute();
        }
    };


    public String[] step2Actions = {"MEG", "DEL", "MAJ", "SPL"};

}
