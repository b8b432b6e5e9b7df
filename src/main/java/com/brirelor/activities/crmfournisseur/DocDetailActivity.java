/*
 * Shows a project's document as a scrolling list and, once the reader reaches its end, walks them
 * through a chain of dialogs that collects a name, a date, a city and a signature file before
 * sending them with SendDocTask. Each dialog's callback stores its value in a field and opens the
 * next dialog, so the fields are complete only when the validation dialog fires. mCurrentDialog
 * always points at the dialog most recently created, which lets the scroll check, the retry after
 * an error and activity-result forwarding act on it. A successful send shows a done dialog whose
 * dismissal returns RESULT_OK and closes the screen.
 */
package com.brirelor.activities.crmfournisseur;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMFournisseurProjectDocAdapter;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.fournisseur.SendDocTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.dialogs.crm.FournisseurConfirmDocDialog;
import com.brirelor.dialogs.crm.FournisseurConfirmDocDialogChooseDate;
import com.brirelor.dialogs.crm.FournisseurConfirmDocDialogDone;
import com.brirelor.dialogs.crm.FournisseurConfirmDocDialogEnterLocation;
import com.brirelor.dialogs.crm.FournisseurConfirmDocDialogEnterName;
import com.brirelor.dialogs.crm.FournisseurConfirmDocDialogSignate;
import com.brirelor.dialogs.crm.FournisseurConfirmDocDialogValidate;
import com.brirelor.objects.crm.FournisseurProject;
import com.brirelor.utils.CRMFournisseurSharedPrefs;

import java.io.File;
import java.util.Calendar;

public class DocDetailActivity extends BaseActivity implements ApiListener {

    RecyclerView mList;
    LinearLayoutManager mLayoutManager;

    private LoadingDialog mDialog;
    /**
     * Replaced at every step of the chain and never cleared, so after an error it still holds the
     * validation dialog that onConnectionError re-shows.
     */
    Dialog mCurrentDialog;
    private FournisseurProject mProject;

    /**
     * These four values are filled one per dialog, in order, and are only read together when the
     * validation dialog builds the SendDocTask.
     */
    String mName;
    long mDate;
    String mCity;
    File mSignate;

    @Override
    protected int initLayout() {
        return R.layout.activity_crmfournisseur_doc_detail;
    }

    @Override
    protected void initComponents() {
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Requires a FournisseurProject under the "project" extra; without it the cast yields null
        // and the next line throws.
        mProject = (FournisseurProject) getIntent().getSerializableExtra("project");
        setNavTitle(mProject.getProjectName() + " - " + mProject.getTemplateDocTitle());

        mList = (RecyclerView) findViewById(com.sikiwis.CREPSReims.R.id.list);
        // The layout manager is kept in a field because the scroll listener reads its child and
        // item counts.
        mList.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
        mList.setAdapter(new CRMFournisseurProjectDocAdapter(this, mProject.getDocList()));

        mDialog = new LoadingDialog(this);
        // Not cancelable, so the loading dialog stays up for the whole request and the user cannot
        // leave it early.
        mDialog.setCancelable(false);
    }

    @Override
    protected void addListener() {
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: 5 rows visible starting at position 15 of 20 gives 15 + 5 = 20 >= 20,
                // so the end counts as reached; this runs on every scroll state change, hence the
                // isShowing guard against stacking dialogs.
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                // Once the end of the document is reached, start the confirmation flow
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && (mCurrentDialog == null || !mCurrentDialog.isShowing())) {
                    mCurrentDialog = new FournisseurConfirmDocDialog(DocDetailActivity.this) {
                        @Override
                        public void onConfirm() {
                            showEnterNameDialog();
                        }
                    };
                    mCurrentDialog.show();
                }
            }
        });
    }

    private void showEnterNameDialog() {
        mCurrentDialog = new FournisseurConfirmDocDialogEnterName(this) {
            @Override
            public void onValidate(String name) {
                mName = name;
                showEnterDateDialog();
            }
        };
        mCurrentDialog.show();
    }

    private void showEnterDateDialog() {
        mCurrentDialog = new FournisseurConfirmDocDialogChooseDate(this) {
            @Override
            public void onValidate(Calendar calendar) {
                // The chosen date is kept as epoch milliseconds, the form SendDocTask receives.
                mDate = calendar.getTimeInMillis();
                showEnterLocationDialog();
            }
        };
        mCurrentDialog.show();
    }

    private void showEnterLocationDialog() {
        mCurrentDialog = new FournisseurConfirmDocDialogEnterLocation(this) {
            @Override
            public void onValidate(String city) {
                mCity = city;
                showSignateDialog();
            }
        };
        mCurrentDialog.show();
    }

    private void showSignateDialog() {
        mCurrentDialog = new FournisseurConfirmDocDialogSignate(this) {
            @Override
            public void onValidate(File signate) {
                mSignate = signate;
                showValidateDialog();
            }
        };
        mCurrentDialog.show();
    }

    private void showValidateDialog() {
        mCurrentDialog = new FournisseurConfirmDocDialogValidate(this) {
            @Override
            public void onValidate() {
                // Both context and listener are this activity, so the connection callbacks below
                // drive the loading and done dialogs.
                BaseTask task = new SendDocTask(DocDetailActivity.this, DocDetailActivity.this,
                        CRMFournisseurSharedPrefs.getInstance().getUserId(), mProject.getProjectDocId(), mName, mDate, mCity, mSignate);
                task.execute();
            }
        };
        mCurrentDialog.show();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        mDialog.dismiss();
        mCurrentDialog = new FournisseurConfirmDocDialogDone(this);
        mCurrentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Lets the caller know the document was sent; dismissal is the only path that sets
                // this result.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mCurrentDialog.show();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        // Re-opens the validation dialog with the collected values still in the fields, so the
        // user can retry the send without entering them again.
        mCurrentDialog.show();
        showNetworkError();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The signature file is deleted whenever the screen is destroyed, whether or not it was
        // sent.
        if (mSignate != null && mSignate.exists()) {
            mSignate.delete();
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // The signature dialog relies on results from activities it starts
        if (mCurrentDialog != null && mCurrentDialog instanceof FournisseurConfirmDocDialogSignate) {
            ((FournisseurConfirmDocDialogSignate)mCurrentDialog).onActivityResult(request, result, data);
        }
    }
}
