/*
 * Creates a task for an ovourage. The user picks an internal team, a next step from a two-column
 * grid, a date, an hour and a minute, and types a comment; save builds a Task and sends it with
 * CreateOvourageTasksTask. initComponents restores the ovourage, fills the hour (0 to 23) and
 * minute (00, 15, 30, 45) option lists, binds the views and calls loadData. loadData sets the date
 * to tomorrow and calls filterData, which loads teams and steps and sets the defaults. Team, hour
 * and minute use single-choice dialogs that preselect the current value, and the date uses a
 * DatePickerDialog that edits mSelectedDate in place. There is no offline path here; server errors
 * are shown in an alert.
 */
package com.brirelor.fragments.crm.ovourage;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMTaskNextStepAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.TaskNextStepTableAdapter;
import com.brirelor.controls.db.crm.ovourage.TeamTableAdapter;
import com.brirelor.controls.ws.crm.CreateOvourageTasksTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Contact;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.crm.Task;
import com.brirelor.objects.crm.TaskNextStep;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.SpacesItemDecoration;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Handles its own click events for the save button and the picker fields, and receives the
 * callbacks of the create-task request.
 */
public class AddTaskFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    private RecyclerView mRcTaskNextStep;
    private CRMTaskNextStepAdapter mTaskNextStepAdapter;
    private View mBtnSelectTaskTeam;
    private Button mBtnSave;
    private EditText mEdtTaskTeam;

    private ArrayList<TaskNextStep> mListTaskNextStep;
    private ArrayList<OvourageTeam> mListTaskTeam;
    /**
     * Filled once in initComponents as strings; the chosen values are parsed back to ints on save.
     */
    private ArrayList<String> mListHour = new ArrayList<>();
    private ArrayList<String> mListMin = new ArrayList<>();
    /**
     * Holds the chosen day; only year, month and day are ever set, so it keeps the time of day
     * from when loadData ran.
     */
    private Calendar mSelectedDate;

    private OvourageTeam mCurrentTeam;
    private String mCurrentItemHour;
    private String mCurrentItemMin;

    private EditText mEdtHour, mEdtMin, mEdtComment, mEdtDate;

    private Ovourage mOvourage;
    private TaskNextStep mCurrentTaskStep;

    private LoadingDialog mDialog;
    /**
     * Formats the date field as two-digit day, two-digit month and four-digit year, separated by
     * slashes.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private TranslationsDataHelper mTATranslations;

    /**
     * The contact argument is not stored; only the ovourage is kept, on a field and also in the
     * arguments bundle, from which a recreated fragment restores it.
     */
    public static AddTaskFragment newInstance(Ovourage ovourage, Contact contact) {
        AddTaskFragment fragment = new AddTaskFragment();
        fragment.mOvourage = ovourage;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", ovourage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        if (mOvourage == null) {
            // Restores the ovourage when the fragment was recreated and the field set in
            // newInstance is gone.
            mOvourage = (Ovourage) getArguments().getSerializable("OVOURAGE");
        }
        ((CRMMainActivity)getActivity()).hideCRMAction();
        ((CRMMainActivity) getActivity()).setNavTitle(mOvourage.getName());

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mTATranslations = TranslationsDataHelper.getInstance(getActivity());

        // Hours are plain numbers "0" to "23" without padding; minutes are two-digit strings.
        for (int i = 0; i < 24; i++) {
            mListHour.add(String.valueOf(i));
        }

        mListMin.add("00");
        mListMin.add("15");
        mListMin.add("30");
        mListMin.add("45");

        mBtnSave = (Button) getView().findViewById(R.id.btn_save);

        mRcTaskNextStep = (RecyclerView) getView().findViewById(R.id.listNextStep);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRcTaskNextStep.setLayoutManager(gridLayoutManager);
        // Converts 10dp to pixels with the screen density, for spacing between the grid cells.
        mRcTaskNextStep.addItemDecoration(new SpacesItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics())));

        mEdtTaskTeam = (EditText) getView().findViewById(R.id.edt_task_team);
        // Removing the movement method and key listener makes the team field read-only, so its
        // value comes only from the team dialog.
        mEdtTaskTeam.setMovementMethod(null);
        mEdtTaskTeam.setKeyListener(null);

        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);
        mEdtDate = (EditText) getView().findViewById(R.id.edt_date);
        mEdtHour = (EditText) getView().findViewById(R.id.edt_hour);
        mEdtMin = (EditText) getView().findViewById(R.id.edt_min);

        mBtnSelectTaskTeam = getView().findViewById(R.id.layout_task_team);

        // Each translation falls back to the layout's own text; the comment hint also names the
        // field in the missing-comment alert.
        mEdtComment.setHint(mTATranslations.getTranslation("comment", mEdtComment.getHint().toString()).getValue());
        mBtnSave.setText(mTATranslations.getTranslation("crm_create", mBtnSave.getText().toString()).getValue());

        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_crm_ovourage_add_task, container, false);
    }

    @Override
    public void loadData() {
        mSelectedDate = Calendar.getInstance();
        // Defaults to tomorrow, keeping the current time of day.
        mSelectedDate.add(Calendar.DATE, 1);
        mEdtDate.setText(mDateFormat.format(mSelectedDate.getTime()));

        filterData();
    }

    private void filterData() {
        // Only teams of type "INT" for this ovourage are offered. The first becomes the default;
        // if there are none, mCurrentTeam stays null and save returns without a message.
        mListTaskTeam = TeamTableAdapter.getInstance(getActivity()).getByType(mOvourage.getId(), "INT");

        if (mListTaskTeam.size() > 0) {
            mCurrentTeam = mListTaskTeam.get(0);
            mEdtTaskTeam.setText(mCurrentTeam.getName());
        }

        mListTaskNextStep = TaskNextStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getOvourageNextStep();
        // A grid tap records the step. No step is preselected, so save asks for one until the user
        // taps.
        mTaskNextStepAdapter = new CRMTaskNextStepAdapter(getActivity(), mListTaskNextStep, new CRMTaskNextStepAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mCurrentTaskStep = mListTaskNextStep.get(position);
            }
        });
        mRcTaskNextStep.setAdapter(mTaskNextStepAdapter);

        // Index 10 of the hour list is "10" and index 0 of the minute list is "00", so the default
        // time is 10:00; both lists are filled before loadData runs.
        if (mListHour != null && mListHour.size() > 0) {
            mEdtHour.setText(mListHour.get(10));
            mCurrentItemHour = mListHour.get(10);
        }

        if (mListMin != null && mListMin.size() > 0) {
            mEdtMin.setText(mListMin.get(0));
            mCurrentItemMin = mListMin.get(0);
        }

    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Missing adapter or team return silently; only a missing step or comment raises
                // an alert.
                if (mTaskNextStepAdapter == null) {
                    return;
                }

                if (mCurrentTeam == null) {
                    return;
                }

                if (mCurrentTaskStep == null) {
                    ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mTATranslations.getTranslation("crm_action", "Action").getValue()));
                    return;
                }

                // The empty check uses the untrimmed text, so a comment of only spaces passes here
                // and is sent as an empty string after the trim below.
                if (mEdtComment.getText().toString().length() == 0) {
                    ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue().replace("[FIELD]", mEdtComment.getHint()));
                    return;
                }

                Task task = new Task();
                task.setTeamName(mCurrentTeam.getName());
                task.setTeamId(mCurrentTeam.getId());
                task.setComment(mEdtComment.getText().toString().trim());
                task.setActionDate(mSelectedDate.getTimeInMillis());
                // Hour and minute are parsed from the field text; "10" and "00" give 10 and 0.
                task.setHour(Integer.parseInt(mEdtHour.getText().toString().trim()));
                task.setMinute(Integer.parseInt(mEdtMin.getText().toString().trim()));
                task.setNextStepId(mCurrentTaskStep.getId());
                task.setProjectActionId(mOvourage.getId());
                task.setProjectId(mOvourage.getId());
                task.setProjectName(mOvourage.getName());
                task.setAction(mCurrentTaskStep.getName());
                task.setActionType("EXT");

                // Sent with the CRM user id from shared preferences; the loading dialog and
                // closing are handled in the callbacks.
                new CreateOvourageTasksTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), task).execute();
                break;
            case R.id.layout_task_team:
                // Null until filterData has loaded the teams.
                if (mListTaskTeam == null) {
                    return;
                }
                showDialogChooseTeam();
                break;
            case R.id.edt_hour:
                showDialogChooseHour();
                break;
            case R.id.edt_date:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, like Calendar's, so it is passed
                        // through unchanged; the time of day in mSelectedDate is kept.
                        mSelectedDate.set(year, month, day);
                        mEdtDate.setText(mDateFormat.format(mSelectedDate.getTime()));
                    }
                }, mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH), mSelectedDate.get(Calendar.DATE));

                datePickerDialog.show();
                break;
            case R.id.edt_min:
                showDialogChooseMin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void addListener() {
        ((CRMMainActivity) getActivity()).showNavBtnLeft();

        mBtnSave.setOnClickListener(this);
        mBtnSelectTaskTeam.setOnClickListener(this);
        mEdtHour.setOnClickListener(this);
        mEdtMin.setOnClickListener(this);
        mEdtDate.setOnClickListener(this);
    }

    /**
     * Finds the current team by id to check it in the list; if none matches, the first row is
     * checked.
     */
    private void showDialogChooseTeam() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        int position = 0;

        for (int i = 0; i < mListTaskTeam.size(); i++) {
            OvourageTeam taskTeam = mListTaskTeam.get(i);
            arrayAdapter.add(taskTeam.getName());

            if (mCurrentTeam != null && mCurrentTeam.getId() == taskTeam.getId()) {
                position = i;
            }
        }

        // Tapping a row applies the choice at once and closes the dialog; no confirm button is
        // needed.
        builder.setSingleChoiceItems(arrayAdapter, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = arrayAdapter.getItem(which);
                mEdtTaskTeam.setText(value);
                mCurrentTeam = mListTaskTeam.get(which);
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void showDialogChooseHour() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        int position = 0;

        for (int i = 0; i < mListHour.size(); i++) {
            String time = mListHour.get(i);
            arrayAdapter.add(time);

            // Preselects by string match, so a current hour of "10" checks row 10.
            if (mCurrentItemHour != null && mCurrentItemHour.equals(time)) {
                position = i;
            }
        }

        builder.setSingleChoiceItems(arrayAdapter, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = arrayAdapter.getItem(which);
                mEdtHour.setText(value);
                mCurrentItemHour = mListHour.get(which);
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void showDialogChooseMin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        int position = 0;

        for (int i = 0; i < mListMin.size(); i++) {
            String min = mListMin.get(i);
            arrayAdapter.add(min);

            // A current minute of "30" checks row 2.
            if (mCurrentItemMin != null && mCurrentItemMin.equals(min)) {
                position = i;
            }
        }

        builder.setSingleChoiceItems(arrayAdapter, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = arrayAdapter.getItem(which);
                mEdtMin.setText(value);
                mCurrentItemMin = mListMin.get(which);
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
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();
        // On success the screen is left through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        // On failure the exception message is shown with a translated OK button, and the form
        // keeps its values for another try.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(e.getMessage())
                .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ok", "OK").getValue(), null);
        builder.create().show();
    }
}
