/*
 * Posts a user-typed message to one digital group and then leaves the screen. The group comes from
 * newInstance, the view is inflated once and reused, and initComponents fills in translated button
 * and hint text through getView(), so it needs the view already created. A click on the post
 * button starts AddDigitalMessageTask with this fragment as its listener. The task's callbacks
 * show or dismiss a loading dialog, then either clear the field and pop the back stack or report a
 * network error.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.AddDigitalMessageTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

public class PostMessageFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    View mView;

    DigitalGroup mData;

    EditText mEdtMessage;

    private LoadingDialog mDialog;

    /**
     * The group is kept only in this field, so if mData is null, clicks on post do nothing.
     */
    public static PostMessageFragment newInstance(DigitalGroup digitalGroup) {
        PostMessageFragment fragment = new PostMessageFragment();
        fragment.mData = digitalGroup;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Later calls return the cached view instead of inflating a new one.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_digital_add_message, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        mEdtMessage = (EditText) getView().findViewById(R.id.edt_message);
        mDialog = new LoadingDialog(getActivity());
        // The dialog can't be cancelled by the user, so it closes only in the success or error
        // callback.
        mDialog.setCancelable(false);

        ((Button) getView().findViewById(R.id.btn_post_comment)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("post", "Post").getValue());
        mEdtMessage.setHint(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("comment", "Comment").getValue());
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
            // Whitespace-only input such as "   " trims to length 0, so no request is sent.
            if (mData != null && mEdtMessage.getText().toString().trim().length() > 0) {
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
        // The field is cleared before the fragment is popped, so a reused cached view does not
        // show the old text.
        mEdtMessage.setText("");
        getFragmentManager().popBackStack();
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {
        // On error the typed text stays in the field, so the user can post again.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
