/*
 * Shows a maintenance form for a scanned code. It reads the scan text and the form from the
 * launching intent, and optionally a main form with its questions. On every resume it asks
 * MaintenanceFormWSControl for the child forms of the form's parent ID and that scan. While the
 * request runs, the web-service callbacks hide the content behind a loading dialog. On success or
 * error, onLoadDone brings the views back and fills the disabled main-form question layout once.
 * Opening a child form, or calling onNewForm, starts MaintenanceFormQuestionActivity with the scan
 * result and the chosen form.
 */
package com.brirelor.activities.maintenance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.MaintenaceFormAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.MaintenanceFormWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Form;
import com.brirelor.objects.FormQuestion;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MaintenanceSeeFormActivity extends BaseActivity implements WebServiceCommunicatorListener,
        FormQuestionsLayout.FormQuestionLayoutCallBack {
    /**
     * Scanned code from the "scan_result" extra; it is shown on screen, sent with the child-form
     * request and passed on to every question screen opened from here.
     */
    private String mScanResult;
    private Form mForm;
    private MaintenanceFormWSControl mMainTenanceWSControl;
    private ListView mListChildForm;
    private TextView mTvLastForm;
    private Button mBtnNewForm;

    private TextView mTvMainForm;
    private FormQuestionsLayout mLayoutMainForm;
    private ArrayList<FormQuestion> mMainFormQuestions;
    private Form mMainForm;

    private MaintenaceFormAdapter mChildFormAdapter;
    private LoadingDialog mLoadingDialog;

    private View mProgressBar;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.bg_img_default)
            .showImageOnFail(R.drawable.bg_img_default)
            .showImageForEmptyUri(R.drawable.bg_img_default)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void initComponents() {
        mScanResult = getIntent().getStringExtra("scan_result");
        // mForm must be present: setNavTitle here and the request in onResume dereference it
        // without a null check.
        mForm = (Form) getIntent().getSerializableExtra("form");
        mMainTenanceWSControl = new MaintenanceFormWSControl(this, this);

        // The main form and its questions are optional extras; when mMainForm is missing,
        // onLoadDone leaves the main-form title and layout empty.
        if (getIntent().hasExtra("main_form_question")) {
            mMainFormQuestions = (ArrayList<FormQuestion>) getIntent().getSerializableExtra("main_form_question");
        }

        if (getIntent().hasExtra("main_form")) {
            mMainForm = (Form) getIntent().getSerializableExtra("main_form");
        }

        mLoadingDialog = new LoadingDialog(this);
        // The user cannot dismiss the dialog with back; only onConnectionDone and
        // onConnectionError close it.
        mLoadingDialog.setCancelable(false);

        mLayoutMainForm = (FormQuestionsLayout) findViewById(R.id.layout_question);

        mBtnNewForm = (Button) findViewById(R.id.btn_newform);

        mProgressBar = findViewById(R.id.progressbar);

        mListChildForm = (ListView) findViewById(R.id.list_child_form);

        setBtnBackground(mBtnNewForm);


        mBtnNewForm.setTextColor(getColorNavText());
        mBtnNewForm.setText(mTATranslations.getTranslation("new_form", "New Form").getValue());

        ((TextView) findViewById(R.id.tv_scan_result)).setText(mScanResult);
        ((TextView) findViewById(R.id.tv_scan)).setText(mTATranslations.getTranslation("scan", "Scan").getValue());

        ((TextView) findViewById(R.id.tv_scan_result)).setTextColor(mTextColor);
        ((TextView) findViewById(R.id.tv_scan)).setTextColor(mTextColor);

        mTvLastForm = (TextView) findViewById(R.id.tv_lastform);
        mTvLastForm.setBackgroundColor(getColorNav());
        mTvLastForm.setTextColor(getColorNavText());

        mTvMainForm = (TextView) findViewById(R.id.tv_mainform);
        mTvMainForm.setBackgroundColor(getColorNav());
        mTvMainForm.setTextColor(getColorNavText());

        mTvLastForm.setText(mTATranslations.getTranslation("intervention", "Intervention").getValue());

        setNavTitle(mForm.getTitle());
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void addListener() {
        mListChildForm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from parseChildFormList; each is cast to Serializable so it can
                // travel as the "form" extra.
                Intent intent = new Intent(MaintenanceSeeFormActivity.this, MaintenanceFormQuestionActivity.class);
                intent.putExtra("scan_result", mScanResult);
                intent.putExtra("form", (Serializable) mChildFormAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_maintainance_see_form;
    }

    @Override
    protected void onResume() {
        // The request is issued on every resume, so the child list is fetched again each time the
        // user returns from a question screen.
        mMainTenanceWSControl.getListChildForm(mSessionManager.getAppCode(), mForm.getPereID(), mScanResult);
        super.onResume();
    }

    @Override
    public void onConnectionOpen(BaseWSControl sender, WebServiceCommunicator.WebServiceFlag flag) {
        // Only the child-form request hides the content; any other flag leaves the screen as it
        // is.
        if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_CHILD_FORM) {
            mTvLastForm.setVisibility(View.GONE);
            mLayoutMainForm.setVisibility(View.GONE);
            mListChildForm.setVisibility(View.GONE);
            mTvMainForm.setVisibility(View.GONE);
            mLoadingDialog.show();
        }
    }

    @Override
    public void onConnectionError(BaseWSControl sender, WebServiceCommunicator.WebServiceFlag flag, String message) {
        // The dialog is dismissed for every flag, before the flag check.
        mLoadingDialog.dismiss();
        // On error onLoadDone still restores the views, but the list keeps whatever adapter it had
        // before (none on the first load).
        if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_CHILD_FORM) {
            onLoadDone();
        }
    }

    @Override
    public void onConnectionDone(BaseWSControl sender, WebServiceCommunicator.WebServiceFlag flag, String result) {
        mLoadingDialog.dismiss();
        if (flag == WebServiceCommunicator.WebServiceFlag.MAINTENANCE_CHILD_FORM) {
            // Each successful response builds a new adapter that replaces the previous list
            // contents.
            mChildFormAdapter = new MaintenaceFormAdapter(this, MaintenanceFormWSControl.parseChildFormList(result));
            mListChildForm.setAdapter(mChildFormAdapter);
            onLoadDone();
        }
    }

    /**
     * Undoes the hiding done in onConnectionOpen and removes the progress bar; runs after both
     * success and error.
     */
    private void onLoadDone() {
        mProgressBar.setVisibility(View.GONE);

        mBtnNewForm.setVisibility(View.VISIBLE);
        mLayoutMainForm.setVisibility(View.VISIBLE);
        mListChildForm.setVisibility(View.VISIBLE);
        mTvLastForm.setVisibility(View.VISIBLE);
        if (mMainForm != null && !TextUtils.isEmpty(mMainForm.getResponseId())) {
            mTvMainForm.setVisibility(View.VISIBLE);
        }

        // The getChildCount() == 0 guard makes init run only on the first load that finds a
        // response ID, so later resumes do not add the questions again.
        if (mMainForm != null &&
                !TextUtils.isEmpty(mMainForm.getResponseId()) &&
                mLayoutMainForm.getChildCount() == 0) {
            mTvMainForm.setVisibility(View.VISIBLE);
            mTvMainForm.setText(mMainForm.getTitle());

            // The layout is disabled, so the main form's answers are shown for reading only.
            mLayoutMainForm.setEnabled(false);
            mLayoutMainForm.init(mForm, mMainFormQuestions, mTextColor, this);
        }
    }

    public void onNewForm(View v) {
        Intent intent = new Intent(this, MaintenanceFormQuestionActivity.class);
        intent.putExtra("scan_result", mScanResult);
        // Passes the parent form itself rather than a child form, unlike the list click handler.
        intent.putExtra("form", mForm);
        startActivity(intent);
    }


    public void onSeeForm(View view) {
    }

    @Override
    public void onLimitChanged(FormQuestion question, boolean isMax, boolean isMin) {

    }


    @Override
    public void onStartActivityForResult(FormQuestionsLayout sender, Intent intent, int requestCode) {
        // The remaining callbacks hand FormQuestionsLayout's requests to this activity: activity
        // results, runtime permissions, button text colour and button background.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermission(FormQuestionsLayout sender, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public int getButtonTextColor(FormQuestionsLayout sender) {
        return mColorNavText;
    }

    @Override
    public void setBtnBackground(FormQuestionsLayout sender, View view) {
        setBtnBackground(view);
    }
}
