/*
 * Edits a CRM project's status and step, then saves them remotely and locally. newInstance stores
 * the project and the client flag, and initComponents restores them from the arguments when
 * needed. initComponents builds the translated status labels (four for a client, five otherwise),
 * makes the two fields read-only, and calls loadData to preselect the first status and its first
 * matching step. The status picker turns the chosen index into a status code and rebuilds the step
 * list for that code; the step picker sets the selected step. Save writes the code and the step id
 * into the project and sends it with UpdateStatusProjectTask when online; on success it stores the
 * project in the local table and goes back.
 */
package com.brirelor.fragments.crm.comercial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.ws.crm.UpdateStatusProjectTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectStep;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.sikiwis.CREPSReims.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UpdateStatusProjectFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class UpdateStatusProjectFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    private EditText mEdtStatut;
    private EditText mEdtEtape;
    private View mBtnSelectStatut;
    private View mBtnSelectEtape;
    private Button mBtnSave;
    private TextView mTvTitle;

    /**
     * The project being edited. Save and the success callback change this object directly, because
     * their local variable is the same reference.
     */
    private Project mTmpProject;
    private LoadingDialog mDialog;

    private TranslationsDataHelper mTATranslations;

    /**
     * Translated status labels; a label's index is the position used by the status dialog.
     */
    private ArrayList<String> mListStatus;

    private ArrayList<ProjectStep> mListProjectStep = new ArrayList<>();

    /**
     * Label of the chosen status, used to preselect it when the status dialog opens again.
     */
    private String mCurrentItemStatus;
    /**
     * Chosen step, whose id is sent on save. It becomes null after a status change when no step
     * matches the new code.
     */
    private ProjectStep mCurrentItemProjectStep;
    
    /**
     * Status code: the label index plus 101 for a client (101 to 104), or the label index
     * otherwise (0 to 4).
     */
    private int mPositionStatus;

    private boolean isClient;

    /**
     * The project and client flag are kept in fields and also in the arguments, from which they are
     * restored if the system recreates the fragment.
     */
    public static UpdateStatusProjectFragment newInstance(Project project, boolean isClient) {
        UpdateStatusProjectFragment fragment = new UpdateStatusProjectFragment();

        fragment.mTmpProject = project;
        fragment.isClient = isClient;
        Bundle args = new Bundle();
        args.putSerializable("project", project);
        args.putBoolean("isClient", isClient);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        // After the system recreates the fragment the fields are empty, so they are read back from
        // the arguments stored by newInstance.
        if (mTmpProject == null) {
            mTmpProject = (Project) getArguments().getSerializable("project");
            isClient = getArguments().getBoolean("isClient");
        }

        ((CRMMainActivity) getActivity()).hideCRMAction();

        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).
                getTranslation("crm_project_title", "DEALS").getValue());

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mTATranslations = TranslationsDataHelper.getInstance(getActivity());

        mListStatus = new ArrayList<>();

        // Client labels sit at positions 0 to 3, which the status dialog turns into codes 101 to
        // 104. The other list has five labels at positions 0 to 4, used directly as codes 0 to 4.
        if(isClient){
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut1", "projet_statut101").getValue());
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut2", "projet_statut102").getValue());
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut3", "projet_statut103").getValue());
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut4", "projet_statut104").getValue());
            
        }else{
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut0", "projet_statut0").getValue());
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut1", "projet_statut1").getValue());
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut2", "projet_statut2").getValue());
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut3", "projet_statut3").getValue());
            mListStatus.add(TranslationsDataHelper.getInstance(getActivity()).
                    getTranslation("projet_statut4", "projet_statut4").getValue());
        }

        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);

        mBtnSave = (Button) getView().findViewById(com.brirelor.R.id.btn_save);
        mEdtStatut = (EditText) getView().findViewById(com.brirelor.R.id.edt_statut);
        // With no key listener the field cannot be typed into; its text changes only through the
        // picker dialogs.
        mEdtStatut.setMovementMethod(null);
        mEdtStatut.setKeyListener(null);
        
        mEdtEtape = (EditText) getView().findViewById(com.brirelor.R.id.edt_project_step);
        mEdtEtape.setMovementMethod(null);
        mEdtEtape.setKeyListener(null);

        mBtnSelectStatut = getView().findViewById(com.brirelor.R.id.layout_statut);
        mBtnSelectEtape = getView().findViewById(com.brirelor.R.id.layout_project_step);

        // Translates the save label, falling back to the text set in the layout.
        mBtnSave.setText(mTATranslations.getTranslation("save", mBtnSave.getText().toString()).getValue());

        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(com.brirelor.R.layout.fragment_crm_update_status, container, false);
    }


    @Override
    public void loadData() {
        mTvTitle.setText(mTmpProject.getName()+" - "+mTmpProject.getCompanyName());
       
        // Starts on the first status and its code: 101 for a client, 0 otherwise.
        mPositionStatus = isClient ? 101 : 0;
        if (mListStatus != null && mListStatus.size() > 0) {
            mEdtStatut.setText(mListStatus.get(0));
            mCurrentItemStatus = mListStatus.get(0);
        }

        // getAll is called again on every pass and check. Only steps whose status matches the
        // starting status code are kept.
        for(int i=0; i<ProjectStepTableAdapter.getInstance(getActivity()).getAll().size(); i++){
            if(mPositionStatus == ProjectStepTableAdapter.getInstance(getActivity()).getAll().get(i).getStatus()) {
                mListProjectStep.add(ProjectStepTableAdapter.getInstance(getActivity()).getAll().get(i));
            }
        }

        // Preselects the first step whose status matches. If there is none, the step field stays
        // empty, and save stops on the empty-field check.
        if (mListProjectStep != null && mListProjectStep.size() > 0) {
            mEdtEtape.setText(mListProjectStep.get(0).getName());
            mCurrentItemProjectStep = mListProjectStep.get(0);
        }
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).showCRMActionComercial();
        ((CRMMainActivity)getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == com.brirelor.R.id.btn_save) {

                // Blocks saving when no step is shown and alerts with the field's hint put in
                // place of [FIELD].
                if (mEdtEtape.getText().toString().length() == 0) {
                    ((BaseActivity) getActivity()).showAlert(mTATranslations.getTranslation("compulsory_field", "Please enter [FIELD]!").getValue()
                            .replace("[FIELD]",mEdtEtape.getHint()));
                    return;
                }

                // tmp is mTmpProject itself, so the new status and step are set on the shared
                // project before the request is sent.
                Project tmp = mTmpProject;

                tmp.setStatus(mPositionStatus);
                tmp.setStepId(mCurrentItemProjectStep.getId());

                // Offline, the screen closes without a request and without a write to the local
                // table, although the in-memory project has already been changed above.
                if (Utils.isNetworkConnected(getActivity())){
                    new UpdateStatusProjectTask(getActivity(), this,
                            SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), tmp).execute();
                } else {
                    getActivity().onBackPressed();
                }

        } else if (id == com.brirelor.R.id.layout_statut) {
                // A null list puts showCustomDialog in status mode; a list puts it in step mode.
                showCustomDialog(null);

        } else if (id == com.brirelor.R.id.layout_project_step) {
                showCustomDialog(mListProjectStep);
        }
    }

    @Override
    protected void addListener() {
        ((CRMMainActivity) getActivity()).showNavBtnLeft();

        mBtnSave.setOnClickListener(this);
        mBtnSelectEtape.setOnClickListener(this);
        mBtnSelectStatut.setOnClickListener(this);
    }

    /**
     * Builds a single-choice dialog from either the given steps or the status labels. It
     * preselects the current step by id or the current status by label, and defaults to position 0
     * when neither matches.
     */
    private void showCustomDialog(final ArrayList<ProjectStep> listProjectStep) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_single_choice);
        int position = 0;
        int i = 0;

        if(listProjectStep!=null) {
            for (; i < listProjectStep.size(); i++) {
                ProjectStep item = listProjectStep.get(i);

                arrayAdapter.add(item.getName());

                if (mCurrentItemProjectStep != null) {
                    if (mCurrentItemProjectStep.getId() == item.getId())
                        position = i;
                }
            }
        }else{
            for (; i < mListStatus.size(); i++) {
                String item = mListStatus.get(i);

                arrayAdapter.add(item);

                if (mCurrentItemStatus != null) {
                    if (mCurrentItemStatus.equals(item))
                        position = i;
                }
            }
        }

        builderSingle.setSingleChoiceItems(arrayAdapter, position,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                String strName = arrayAdapter.getItem(which);

                if(listProjectStep!=null){
                    mEdtEtape.setText(strName);
                    mCurrentItemProjectStep = listProjectStep.get(which);
                }else {
                    mEdtStatut.setText(strName);
                    mCurrentItemStatus = mListStatus.get(which);

                    // Example: a client picking the third label (which = 2) gets code 103, while a
                    // non-client gets 2. The step selection is then cleared, and the steps are
                    // rebuilt for the new code.
                    mPositionStatus = isClient? which + 101 : which;
                    mCurrentItemProjectStep = null;
                    mEdtEtape.setText("");

                    // Cleared first so that only the steps of the newly chosen status remain.
                    mListProjectStep.clear();
                    for(int i=0; i<ProjectStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll().size(); i++){
                        if(mPositionStatus == ProjectStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll().get(i).getStatus()) {
                            mListProjectStep.add(ProjectStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll().get(i));
                        }
                    }

                    // The first step of the new status is selected automatically, so the step
                    // field is filled whenever a match exists.
                    if (mListProjectStep != null && mListProjectStep.size() > 0) {
                        mEdtEtape.setText(mListProjectStep.get(0).getName());
                        mCurrentItemProjectStep = mListProjectStep.get(0);
                    }
                }
                
                // A single tap both selects the item and closes the dialog; there is no confirm
                // button.
                dialog.dismiss();
            }

        });
        
        builderSingle.show();
    }

    /**
     * Returns true only when the whole text matches Android's EMAIL_ADDRESS pattern.
     */
    public boolean validateEmail(EditText editText) {
        String str = editText.getText().toString();

        return android.util.Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shows the loading dialog when the request starts. It was made non-cancelable in
        // initComponents, so it stays up until success or error.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        mDialog.dismiss();
        if (task instanceof UpdateStatusProjectTask) {
            
            // Applies the status code and step current at callback time to the same project, saves
            // it through the project table, then leaves the screen.
            Project tmp = mTmpProject;

            tmp.setStatus(mPositionStatus);
            tmp.setStepId(mCurrentItemProjectStep.getId());

            ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).addOrUpdate(tmp);
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // Dismisses the loading dialog and shows the exception's message; the project keeps the
        // status and step already set at save.
        mDialog.dismiss();
        ((BaseFragmentActivity)getActivity()).showAlert(e.getMessage());
    }
}
