/*
 * Takes a session code typed by the user and checks it with AccessTask. Depending on the status in
 * the reply (1 to 4), it chains a second request for that status's data, then opens
 * Status1Activity with the returned questions and the access result. The fragment is the
 * ApiListener for both requests, so onConnectionSuccess tells them apart by task type. mResult
 * carries the first reply into the second step. The loading dialog is shown when each request
 * opens and stays up across the chain until the data arrives, an error occurs, no session is
 * found, or the status is unknown.
 */
package com.brirelor.fragments.crmintel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.intel.Status1Activity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.intel.AccessTask;
import com.brirelor.controls.ws.intel.GetDataStatus1Task;
import com.brirelor.controls.ws.intel.GetDataStatus2Task;
import com.brirelor.controls.ws.intel.GetDataStatus3Task;
import com.brirelor.controls.ws.intel.GetDataStatus4Task;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.TranslationsDataHelper;

public class AccessFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    private EditText mEdtCode;

    private Button mBtnConnect;

    private LoadingDialog mLoadingDialog;

    /**
     * Reply of the access request, kept so it can go into the intent after the follow-up request;
     * set only when that reply is non-null.
     */
    AccessTask.AccessResult mResult;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One dialog per fragment, reused for every request; onConnectionOpen shows it each time a
        // task opens.
        mLoadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crmintel_access, container, false);
    }

    @Override
    protected void initComponents() {
        mEdtCode = (EditText) getView().findViewById(R.id.edt_entercode);
        mBtnConnect = (Button) getView().findViewById(R.id.btn_connect);
        mBtnConnect.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("connect", "Connnect").getValue());
        TextView tvTitle = (TextView) getView().findViewById(R.id.tv_entercode);
        tvTitle.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("enter_session_code", "Entrer le code de session").getValue());
    }

    @Override
    protected void addListener() {
        mBtnConnect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect:
                // The trimmed length rejects blank input: "  " trims to length 0 and shows the
                // toast. The task itself receives the text as typed, untrimmed.
                if (mEdtCode.getText().toString().trim().length() > 0)
                    new AccessTask(getActivity(), this, mEdtCode.getText().toString()).execute();
                else {
                    Toast.makeText(getActivity(), TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("alert_code", "Please enter the code").getValue(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        if (task instanceof AccessTask) {
            // A null reply means the code matched no session; the dialog must be closed here
            // because no follow-up request will close it.
            if (result == null) {
                mLoadingDialog.dismiss();
                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_intel_no_session", "crm_intel_no_session").getValue());
                return;
            }
            mResult = (AccessTask.AccessResult) result;
            // The status picks the follow-up task; for example, status 3 starts GetDataStatus3Task
            // with the session code. The dialog stays open until that task reports back. Any other
            // value, such as 0 or 5, only closes the dialog, with no message.
            if (mResult.getStatus() == 1)
                new GetDataStatus1Task(getActivity(), this, mResult.getCode()).execute();
            else if (mResult.getStatus() == 2) {
                new GetDataStatus2Task(getActivity(), this, mResult.getCode()).execute();
            } else if (mResult.getStatus() == 3) {
                new GetDataStatus3Task(getActivity(), this, mResult.getCode()).execute();
            } else if (mResult.getStatus() == 4) {
                new GetDataStatus4Task(getActivity(), this, mResult.getCode()).execute();
            } else
                mLoadingDialog.dismiss();
        } else if (task instanceof GetDataStatus1Task) {
            // Each data branch has the same shape: close the dialog, cast to that task's own
            // Result type, and start Status1Activity with the questions under "data" and mResult
            // under "access_result".
            mLoadingDialog.dismiss();
            GetDataStatus1Task.Result resutl = (GetDataStatus1Task.Result) result;
            Intent intent = new Intent(getActivity(), Status1Activity.class);
            intent.putExtra("data", resutl.getQuestions());
            intent.putExtra("access_result", mResult);
            startActivity(intent);
        } else if (task instanceof GetDataStatus2Task) {
            mLoadingDialog.dismiss();
            GetDataStatus2Task.Result resutl = (GetDataStatus2Task.Result) result;
            Intent intent = new Intent(getActivity(), Status1Activity.class);
            intent.putExtra("data", resutl.getQuestions());
            intent.putExtra("access_result", mResult);
            startActivity(intent);
        } else if (task instanceof GetDataStatus3Task) {
            mLoadingDialog.dismiss();
            GetDataStatus3Task.Result resutl = (GetDataStatus3Task.Result) result;
            Intent intent = new Intent(getActivity(), Status1Activity.class);
            intent.putExtra("data", resutl.getQuestions());
            intent.putExtra("access_result", mResult);
            startActivity(intent);
        } else if (task instanceof GetDataStatus4Task) {
            mLoadingDialog.dismiss();
            GetDataStatus4Task.Result resutl = (GetDataStatus4Task.Result) result;
            Intent intent = new Intent(getActivity(), Status1Activity.class);
            intent.putExtra("data", resutl.getQuestions());
            intent.putExtra("access_result", mResult);
            startActivity(intent);
        }

    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // Both branches show the same network error, whichever request failed.
        mLoadingDialog.dismiss();
        if (task instanceof AccessTask)
            ((BaseActivity) getActivity()).showNetworkError();
        else
            ((BaseActivity) getActivity()).showNetworkError();
    }
}
