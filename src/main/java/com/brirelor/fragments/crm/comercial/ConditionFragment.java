/*
 * Shows the conditions text and an accept button. Accepting starts DrawSignedActivity for a
 * result. On request code 100 with RESULT_OK, the returned URI is turned into a file path, and
 * AcceptConditionTask sends the CRM user id and that file, with this fragment as its ApiListener.
 * On success the acceptance is stored in shared preferences and the page is replaced by
 * HomeFragment. On error a network error is shown and the file is deleted. The file is also
 * deleted when the fragment is destroyed, whatever the outcome.
 */
package com.brirelor.fragments.crm.comercial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.AcceptConditionTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.crm.HomeFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.io.File;

public class ConditionFragment extends BaseFragment implements ApiListener {
    /**
     * Held only in this field and set by newInstance. On success it is passed negated to
     * HomeFragment.newInstance.
     */
    boolean isSynchronized;
    private Button mBtnAccept;
    LoadingDialog mDialog;
    File mFile;

    public static ConditionFragment newInstance(boolean isSynchronized) {
        ConditionFragment conditionFragment = new ConditionFragment();
        conditionFragment.isSynchronized = isSynchronized;
        return conditionFragment;
    }

    @Override
    protected void initComponents() {
        // Made non-cancelable so the dialog stays until the task reports success or error.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mBtnAccept = (Button) getView().findViewById(R.id.btn_accept);
        // When no translation exists, the fallback is the key text itself.
        mBtnAccept.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_rules_validate", "crm_rules_validate").getValue());
        ((TextView) getView().findViewById(R.id.tv_message)).setText(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getIntro());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_condition, container, false);
    }

    @Override
    protected void addListener() {
        mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DrawSignedActivity.class);
                // Request code 100 must match the check in onActivityResult, or the signature
                // result is ignored.
                startActivityForResult(i, 100);
            }
        });
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        mDialog.dismiss();
        // Stores the acceptance before navigating. HomeFragment receives !isSynchronized, so a
        // fragment built with true passes false.
        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).setAcceptedCRMCondition(true);
        ((BaseFragmentActivity) getActivity()).setNewPage(HomeFragment.newInstance(!isSynchronized));
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        mDialog.dismiss();
        ((BaseFragmentActivity) getActivity()).showNetworkError();
        // mFile is null when no signature result has arrived yet, so the existence check covers
        // both that case and a file already removed.
        if (mFile != null && mFile.exists())
            mFile.delete();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the signature file whenever the fragment goes away, including after a successful
        // send.
        if (mFile != null && mFile.exists())
            mFile.delete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on its own request code, an OK result and a non-null intent; a cancelled
        // signature does nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            String fullPath = Utils.getPathFromGallery(getContext(), data.getData());
            // Falls back to the URI's own path when the gallery helper gives null. If both are
            // null, nothing is sent.
            fullPath = fullPath != null ? fullPath : data.getData().getPath();
            if (fullPath != null) {
                // The file is kept in mFile so the error callback and onDestroy can delete it.
                mFile = new File(fullPath);
                new AcceptConditionTask(getActivity(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mFile).execute();
            }

        }
    }
}
