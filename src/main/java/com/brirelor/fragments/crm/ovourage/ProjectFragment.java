/*
 * Lists an ovourage's tasks from the local task table and lets each row take a comment or be
 * removed. A comment is entered in an input dialog and sent with UpdateOvourageTasksTask. A task
 * with a positive id is removed with RemoveOvourageTaskTask. The fragment is the listener for both
 * tasks: it shows a blocking loading dialog while one runs, reloads the list from the table on
 * success, and shows the error message on failure. mSelectedTask carries the row being handled
 * from the adapter callback to the dialog callback.
 */
package com.brirelor.fragments.crm.ovourage;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brirelor.adapters.crm.CRMOvourageTaskAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.ws.crm.RemoveOvourageTaskTask;
import com.brirelor.controls.ws.crm.UpdateOvourageTasksTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.sikiwis.CREPSReims.R;

public class ProjectFragment extends BaseFragment implements View.OnClickListener, ApiListener {


    /**
     * The ovourage is stored on a field and also in the arguments, from which initComponents
     * restores it when the fragment is recreated.
     */
    public static ProjectFragment newInstance(Ovourage ovourage) {

        ProjectFragment fragment = new ProjectFragment();
        fragment.mData = ovourage;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", ovourage);
        fragment.setArguments(args);
        return fragment;
    }

    View mView;
    RecyclerView mList;
    LoadingDialog mDialog;
    CRMOvourageTaskAdapter mAdapter;
    Ovourage mData;
    /**
     * Last task acted on; the comment dialog's callback writes to this field, not to the item
     * passed in.
     */
    Task mSelectedTask;

    @Override
    protected void initComponents() {
        // After recreation the field is null, so the ovourage comes back from the serialized
        // arguments.
        if (mData == null) {
            mData = (Ovourage) getArguments().getSerializable("OVOURAGE");
        }
        mList = (RecyclerView) mView.findViewById(R.id.list);
        mDialog = new LoadingDialog(getActivity());
        // The dialog cannot be dismissed by the user, so it stays up until a task callback
        // dismisses it.
        mDialog.setCancelable(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(manager);
        mAdapter = new CRMOvourageTaskAdapter(getActivity(), TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTasksByOvourageId(mData.getId()), new CRMOvourageTaskAdapter.OnClickActionListener() {
            @Override
            public void OnClickAdd(final Task item) {
                mSelectedTask = item;
                // The input starts with the task's current comment, and a confirmed input replaces
                // the comment and starts the update task.
                new MaterialDialog.Builder(getActivity())
                        .title(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue())
                        .input(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue(), item.getComment(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                mSelectedTask.setComment(input.toString());
                                new UpdateOvourageTasksTask(getActivity(), ProjectFragment.this, mSelectedTask).execute();
                            }
                        })
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                        .negativeText("Cancel").show().show();

            }

            @Override
            public void OnClickRemove(Task item) {
                mSelectedTask = item;
                // A task with a positive id is removed through the web service, and the list
                // refreshes on success. Any other id only clears the alarm scheduled under that id
                // and drops the row from the adapter, with no server call and no table change.
                if (mSelectedTask.getId() > 0)
                    new RemoveOvourageTaskTask(getActivity(), ProjectFragment.this, mSelectedTask.getId()).execute();
                else {
                    Utils.clearScheduleAlarm(IApplication.Companion.getMInstance(), mSelectedTask.getId());
                    mAdapter.remove(mSelectedTask);
                }
            }
        });
        mList.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void loadData() {
        // mAdapter is null until initComponents runs, so an earlier loadData is skipped.
        if (mAdapter != null)
            mAdapter.setData(TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTasksByOvourageId(mData.getId()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated only once, so later calls return the same view and fields set in
        // initComponents stay valid.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_project, container, false);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        // Both task types reload the list from the table; any other task type only dismisses the
        // dialog.
        mDialog.dismiss();
        if (task instanceof RemoveOvourageTaskTask) {
            ProjectFragment.this.loadData();
        } else if (task instanceof UpdateOvourageTasksTask) {
            ProjectFragment.this.loadData();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        mDialog.dismiss();
        // Shows the exception's message as is in a plain alert with a translated OK button.
        showAlert(exception.getMessage());
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ok", "OK").getValue(), null).create().show();
    }

}
