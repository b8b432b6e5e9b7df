/*
 * Base for pages that check a typed code with a web service. The validate button trims the field
 * and, when it is not empty, hides the keyboard and calls check(code). The subclass's control
 * reports through the listener methods here. These show a loading dialog while the request runs,
 * then pass the answer to onChecked or show the error text in an alert. showError gives subclasses
 * a translated invalid-code alert.
 */
package com.brirelor.fragments.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

/**
 * A page asking for a code that the web service checks; subclasses send the code and act on the
 * answer. An empty code is not sent.
 */
public abstract class CodeFragment extends BaseFragment implements WebServiceCommunicatorListener {
    protected TranslationsDataHelper mTATranslations;
    private EditText mEdtCode;
    private Button mBtnValidate;
    private LoadingDialog mDialog;

    /** The text above the field. */
    protected abstract String message();

    /** Sends the code to the service. */
    protected abstract void check(String code);

    /** Handles the service's answer. */
    protected abstract void onChecked(String response);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_code, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mDialog = new LoadingDialog(getActivity());
        // The user cannot dismiss the dialog, so it stays until the answer or an error arrives.
        mDialog.setCancelable(false);
        ((TextView) getView().findViewById(R.id.tv_message)).setText(message());
        mEdtCode = (EditText) getView().findViewById(R.id.edt_code);
        mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
        // The button's layout text is the fallback when no "validate" translation exists.
        mBtnValidate.setText(mTATranslations.getTranslation("validate", mBtnValidate.getText().toString()).getValue());
    }

    @Override
    protected void addListener() {
        mBtnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mEdtCode.getText().toString().trim();
                // Blank input, including spaces only, does nothing.
                if (!TextUtils.isEmpty(code)) {
                    hideKeyBoard();
                    check(code);
                }
            }
        });
    }

    protected void showError() {
        ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("code_invalid", "Invalid code").getValue());
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mDialog.show();
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // Dismissed before onChecked, which may start another activity or show an alert.
        mDialog.dismiss();
        onChecked(data);
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showAlert(data);
    }
}
