/*
 * Form for a new task of a project. initComponents loads the projects and next steps, keeps either
 * the intervention steps or the others, and fills the form from a given task or from defaults.
 * onClick opens pickers that write into mDate or the text fields. save validates the form, reads
 * the hour and minute back from their fields and sends CreateTaskTask. The date lives in mDate,
 * while the hour and minute exist only as text, so the fields are the source at save time.
 */
package com.brirelor.fragments.crm.comercial;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMTaskNextStepAdapter;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskNextStepTableAdapter;
import com.brirelor.controls.ws.crm.CreateTaskTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.Task;
import com.brirelor.objects.crm.TaskNextStep;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * A new action (task) of a business for the user: its next step, date, hour, quarter hour and
 * comment. Without a business given, or when it may be changed, the business is picked from the
 * list; an intervention offers only the intervention steps ("IN2").
 */
public class AddTaskFragment extends BaseFragment implements View.OnClickListener, ApiListener<Task> {
    /**
     * The only minute values offered. The prefill rounds any minute onto one of them, so the
     * minute picker always finds the current value.
     */
    private static final String[] MINUTES = {"00", "15", "30", "45"};
    private Project mProject;
    private Task mTask;
    /**
     * When true, addListener never registers the project row click, so the project cannot be
     * changed.
     */
    private boolean mProjectFixed;
    private boolean mIntervention;
    private List<Project> mProjects;
    /**
     * Final because the step adapter holds this list.
     */
    private final List<TaskNextStep> mSteps = new ArrayList<>();
    /**
     * Null until a step is clicked or the given task's step is found among the kept steps; save
     * refuses null.
     */
    private TaskNextStep mStep;
    /**
     * Keeps the time of day it was created with, or the given task's time of day; hour and minute
     * are sent separately.
     */
    private final Calendar mDate = Calendar.getInstance();
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private EditText mEdtProject, mEdtComment, mEdtDate, mEdtHour, mEdtMin;
    private Button mBtnSave;
    private LoadingDialog mDialog;
    private TranslationsDataHelper mTATranslations;

    /**
     * @param task         a task whose step, date and comment fill the form, or null
     * @param projectFixed true when the business may not be changed
     */
    public static AddTaskFragment newInstance(Project project, Task task, boolean projectFixed) {
        // Builds an ordinary action, not an intervention.
        return newInstance(project, task, projectFixed, false);
    }

    public static AddTaskFragment newInstance(Project project, Task task, boolean projectFixed, boolean intervention) {
        AddTaskFragment fragment = new AddTaskFragment();
        fragment.mProject = project;
        fragment.mTask = task;
        fragment.mProjectFixed = projectFixed;
        fragment.mIntervention = intervention;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_ovourage_add_task, container, false);
    }

    @Override
    protected void initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        ((CRMMainActivity) getActivity()).setNavTitle(mIntervention
                ? mTATranslations.getTranslation("crm_add_intervention", "Add intervention").getValue()
                : mTATranslations.getTranslation("crm_add_action", "Add action").getValue());
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mEdtProject = (EditText) getView().findViewById(R.id.edt_task_team);
        // Removing the key listener stops typing, so the project can only come from the picker.
        mEdtProject.setKeyListener(null);
        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mEdtDate = (EditText) getView().findViewById(R.id.edt_date);
        mEdtHour = (EditText) getView().findViewById(R.id.edt_hour);
        mEdtMin = (EditText) getView().findViewById(R.id.edt_min);
        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mEdtProject.setHint(mTATranslations.getTranslation("crm_project", "Business").getValue());
        mEdtComment.setHint(mTATranslations.getTranslation("comment", "Comment").getValue());
        mBtnSave.setText(mTATranslations.getTranslation("crm_create", mBtnSave.getText().toString()).getValue());
        mProjects = ProjectTableAdapter.getInstance(getActivity()).getAll();
        for (TaskNextStep step : TaskNextStepTableAdapter.getInstance(getActivity()).getOvourageNextStep()) {
            // Keeps "IN2" steps for an intervention and every other step otherwise. A step with a
            // null action type counts as not "IN2".
            if (mIntervention == "IN2".equals(step.getActionType())) mSteps.add(step);
        }
        RecyclerView listSteps = (RecyclerView) getView().findViewById(R.id.listNextStep);
        listSteps.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listSteps.setAdapter(new CRMTaskNextStepAdapter(getActivity(), mSteps, new CRMTaskNextStepAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A click only records the chosen step for save.
                mStep = mSteps.get(position);
            }
        }));
        // A new action is planned for tomorrow at 10:00 unless a task is given.
        mDate.add(Calendar.DATE, 1);
        int hour = 10, minute = 0;
        if (mTask != null) {
            // A task without an action date keeps the date of tomorrow.
            if (mTask.getActionDate() != null) mDate.setTimeInMillis(mTask.getActionDate());
            hour = mTask.getHour();
            minute = mTask.getMinute();
            mEdtComment.setText(mTask.getComment());
            // When several steps share the id, the last one wins. If the task's step was filtered
            // out, mStep stays null.
            for (TaskNextStep step : mSteps) if (step.getId() == mTask.getNextStepId()) mStep = step;
        }
        mEdtDate.setText(mDateFormat.format(mDate.getTime()));
        mEdtHour.setText(String.valueOf(hour));
        // The minute is rounded down to a quarter hour and capped at 3. For example, 40 gives
        // index 2, "30", and 59 gives index 3, "45".
        mEdtMin.setText(MINUTES[Math.min(3, minute / 15)]);
        // Without a project the field stays empty and shows its hint.
        if (mProject != null) mEdtProject.setText(mProject.getName());
    }

    @Override
    protected void addListener() {
        mBtnSave.setOnClickListener(this);
        mEdtDate.setOnClickListener(this);
        mEdtHour.setOnClickListener(this);
        mEdtMin.setOnClickListener(this);
        // The click is registered on the surrounding layout, whose id the switch below handles.
        if (!mProjectFixed) getView().findViewById(R.id.layout_task_team).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_task_team: {
                List<String> labels = new ArrayList<>();
                for (Project project : mProjects) labels.add(project.getName());
                CRMFormDialogs.choose(getActivity(), labels, mProjects.indexOf(mProject), new CRMFormDialogs.OnChosen() {
                    @Override
                    public void onChosen(int position) {
                        mProject = mProjects.get(position);
                        mEdtProject.setText(mProject.getName());
                    }
                });
                break;
            }
            case R.id.edt_date:
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Only year, month and day change; the month is zero-based, as the picker
                        // gives it.
                        mDate.set(year, month, day);
                        mEdtDate.setText(mDateFormat.format(mDate.getTime()));
                    }
                }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DATE)).show();
                break;
            case R.id.edt_hour: {
                final List<String> hours = new ArrayList<>();
                // Hours are "0" to "23" without padding, the same form as the prefill, so indexOf
                // finds the current hour.
                for (int i = 0; i < 24; i++) hours.add(String.valueOf(i));
                CRMFormDialogs.choose(getActivity(), hours, hours.indexOf(mEdtHour.getText().toString()), new CRMFormDialogs.OnChosen() {
                    @Override
                    public void onChosen(int position) {
                        mEdtHour.setText(hours.get(position));
                    }
                });
                break;
            }
            case R.id.edt_min: {
                final List<String> minutes = Arrays.asList(MINUTES);
                CRMFormDialogs.choose(getActivity(), minutes, minutes.indexOf(mEdtMin.getText().toString()), new CRMFormDialogs.OnChosen() {
                    @Override
                    public void onChosen(int position) {
                        mEdtMin.setText(minutes.get(position));
                    }
                });
                break;
            }
            case R.id.btn_save:
                save();
                break;
        }
    }

    private void save() {
        String compulsory = mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue();
        // Checks run in order (project, step, comment), and only the first missing field is
        // reported.
        if (mProject == null) {
            ((BaseActivity) getActivity()).showAlert(compulsory.replace("[FIELD]", mEdtProject.getHint()));
            return;
        }
        if (mStep == null) {
            ((BaseActivity) getActivity()).showAlert(compulsory.replace("[FIELD]", mTATranslations.getTranslation("crm_action", "Action").getValue()));
            return;
        }
        if (TextUtils.isEmpty(mEdtComment.getText().toString().trim())) {
            ((BaseActivity) getActivity()).showAlert(compulsory.replace("[FIELD]", mEdtComment.getHint()));
            return;
        }
        String userId = SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId();
        Task task = new Task();
        task.setProject(mProject);
        task.setProjectId(mProject.getId());
        // The project id is also sent as the project action id.
        task.setProjectActionId(mProject.getId());
        task.setProjectName(mProject.getName());
        task.setCompanyName(mProject.getCompanyName());
        task.setNextStepId(mStep.getId());
        task.setAction(mStep.getName());
        // A null action type is sent as an empty string.
        task.setActionType(mStep.getActionType() == null ? "" : mStep.getActionType());
        // The stored CRM user id must be numeric text, because Long.parseLong throws otherwise.
        task.setTeamId(Long.parseLong(userId));
        task.setTeamName(SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());
        task.setComment(mEdtComment.getText().toString().trim());
        // Sends mDate's full milliseconds, including its leftover time of day.
        task.setActionDate(mDate.getTimeInMillis());
        // Parsing works because both fields are only ever set by this code to numeric strings.
        task.setHour(Integer.parseInt(mEdtHour.getText().toString()));
        task.setMinute(Integer.parseInt(mEdtMin.getText().toString()));
        new CreateTaskTask(getActivity(), this, userId, task).execute();
    }

    @Override
    public void onConnectionOpen(BaseTask caller) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask caller, Task task) {
        mDialog.dismiss();
        // Going back closes the form once the server has created the task.
        getActivity().onBackPressed();
    }

    @Override
    public void onConnectionError(BaseTask caller, Exception e) {
        mDialog.dismiss();
        // On error the form keeps its values, so the user can retry.
        new AlertDialog.Builder(getActivity()).setMessage(e.getMessage())
                .setPositiveButton(mTATranslations.getTranslation("ok", "OK").getValue(), null).show();
    }
}
