/*
 * Shows one CRM task of a project and lets the user close it as done or lost. newInstance stores
 * the project and task in fields that initComponents reads to fill the translated labels, the task
 * details and a starting duration. addListener wires the duration field and both buttons to
 * onClick. onClick checks that a duration and a comment are present, then runs CloseTaskTask with
 * this fragment as its ApiListener, whose callbacks drive the loading dialog and return to the
 * previous screen on success.
 */
package com.brirelor.fragments.crm.comercial;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.CloseTaskTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Date;

public class InteventionDetailFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    /**
     * Task being shown and closed. When it is null, initComponents leaves the detail views empty
     * and mDuration stays 0.
     */
    Task mData;
    Project mProject;
    private EditText mEdtComment, mEdtDuration;
    Button mBtnDone, mBtnLoose;
    private LoadingDialog mLoadingDialog;
    /**
     * Real duration in minutes. It starts from the task's estimate, seeds the time picker, and is
     * converted to hours when sent to CloseTaskTask.
     */
    private int mDuration;

    /**
     * Both values are only held in fields, so they must be supplied here before the view is built.
     * mProject may be null, and the check in initComponents allows for that.
     */
    public static InteventionDetailFragment newInstance(Project project, Task data) {
        InteventionDetailFragment fragment = new InteventionDetailFragment();
        fragment.mData = data;
        fragment.mProject = project;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_intervention_detail, container, false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_intervention", "Intervention").getValue());
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        ((TextView) getView().findViewById(R.id.tv_time_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("estimated_date","Estimation date").getValue());
        ((TextView) getView().findViewById(R.id.tv_priority_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("priority","Priority").getValue());
        ((TextView) getView().findViewById(R.id.tv_description_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("description","Description").getValue());
        ((TextView) getView().findViewById(R.id.tv_estimated_duration_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("estimated_duration","Estimation duration").getValue());

        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mEdtDuration = (EditText) getView().findViewById(R.id.edt_duration);
        mBtnDone = (Button) getView().findViewById(R.id.btn_done);
        mBtnLoose = (Button) getView().findViewById(R.id.btn_lose);

        mEdtDuration.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("real_duration","Real duration").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("Comment","Comment").getValue());
        mBtnDone.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("task_done","Done").getValue());
        mBtnLoose.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("task_lost","Lost").getValue());

        if (mData != null) {
            ((TextView) getView().findViewById(R.id.tv_title)).setText(mData.getAction());
            ((TextView) getView().findViewById(R.id.tv_time)).setText(Configs.DATE_FORMATTER.format(new Date(mData.getBeginDate())));
            // The priority number picks a translation key; for example, priority 2 gives
            // "task_priority2". When no translation exists, the key itself is used as the fallback
            // text.
            String priorityKey = "task_priority" + mData.getPriority();
            ((TextView) getView().findViewById(R.id.tv_priority)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation(priorityKey, priorityKey).getValue());
            ((TextView) getView().findViewById(R.id.tv_description)).setText(mData.getComment());
            // The estimate is printed directly followed by the translated word for hour, with no
            // separator added.
            String duration = mData.getEstimationTime() + TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour","hour").getValue();
            ((TextView) getView().findViewById(R.id.tv_estimated_duration)).setText(duration);
            // Converts the hour estimate to whole minutes and drops any fraction: 1.5 h gives 90
            // and 1.25 h gives 75.
            mDuration = (int) (mData.getEstimationTime() * 60);
            if (SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId().equals(String.valueOf(mData.getTeamId()))
                    || (mProject != null && mProject.getManagerName() != null && mProject.getManagerName().equals(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName()))) {
                mEdtDuration.setVisibility(View.VISIBLE);
                mEdtComment.setVisibility(View.VISIBLE);
                mBtnDone.setVisibility(View.VISIBLE);
                mBtnLoose.setVisibility(View.VISIBLE);
            } else {
                mEdtDuration.setVisibility(View.VISIBLE);
                mEdtComment.setVisibility(View.VISIBLE);
                mBtnDone.setVisibility(View.VISIBLE);
                mBtnLoose.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void addListener() {
        // A click on the duration field opens the time picker through onClick.
        mEdtDuration.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
        mBtnLoose.setOnClickListener(this);
    }

    private void showDialogChooseDuration() {
        TimePickerDialog.OnTimeSetListener mCallback = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The picked hours and minutes become minutes, so 2 h 05 gives 125. The text shows
                // the whole hours, a colon, then the remaining minutes passed through
                // Configs.TIME_FORMATTER.
                mDuration = hourOfDay * 60 + minute;
                String duration = "" + mDuration / 60 + ":" + Configs.TIME_FORMATTER.format(mDuration%60);
                mEdtDuration.setText(duration);
            }
        };

        // The picker opens at the current mDuration split into hours and minutes, so 90 gives 1
        // and 30. The last argument selects 24-hour mode.
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), mCallback, mDuration/60, mDuration%60
                , true);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edt_duration) {
            showDialogChooseDuration();
        } else if (id == R.id.btn_done) {
            // Duration is checked before comment, so only the first missing field is reported, and
            // the alert text replaces [FIELD] with that field's hint. When both are present,
            // CloseTaskTask runs with the CRM user id from shared preferences, mDuration as hours,
            // the comment and 2 as its last argument.
            if (mEdtDuration.getText().toString().length() == 0) {
                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtDuration.getHint()));

            } else if (mEdtComment.getText().toString().length() == 0) {
                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtComment.getHint()));
            } else {
                (new CloseTaskTask(getActivity(), this, mData,
                        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mDuration / 60f, mEdtComment.getText().toString(), 2)).execute();
            }
        } else if (id == R.id.btn_lose) {
            // Same checks as Done; only the last CloseTaskTask argument differs, 3 here against 2
            // for Done. The duration is sent as hours, so 125 minutes becomes about 2.083.
            if (mEdtDuration.getText().toString().length() == 0) {
                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtDuration.getHint()));
            } else if (mEdtComment.getText().toString().length() == 0) {
                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtComment.getHint()));
            } else {
                (new CloseTaskTask(getActivity(), this, mData,
                        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mDuration / 60f, mEdtComment.getText().toString(), 3)).execute();
            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Called when the task starts. The dialog was made non-cancelable in initComponents, so it
        // stays up until a success or error callback dismisses it.
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mLoadingDialog.dismiss();
        // After a successful close, the back press leaves this detail screen and returns to the
        // previous fragment.
        getActivity().onBackPressed();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // On failure the user stays on this screen with the inputs unchanged and can press Done or
        // Lost again.
        mLoadingDialog.dismiss();
        ((CRMMainActivity) getActivity()).showNetworkError();
    }
}
